/*
 * Immutable value record describing one network instance in the Test Suite, with field-by-field
 * equality, a matching hash and a readable dump. copy() builds a new record from an existing one.
 * Through a bit mask, it picks for each field the old value, a supplied value or a default. The
 * constructor's null checks also guard the result of copy.
 */
package com.fyber.ads;

import kotlin.jvm.internal.Intrinsics;

/**
 * The network instance data for the Test Suite.
 */
public final class TestSuiteInstance
{
	public final String id;
	public final String networkName;
	public final int networkIcon;
	public final double price;
	/**
	 * Zero means no manual eCPM for hasManualECpm.
	 */
	public final double manualECpm;
	public final double autoECpm;
	public final InstanceStatus requestStatus;
	public final AdSourceType instanceType;

	public TestSuiteInstance(String id, String networkName, int networkIcon, double price, double manualECpm, double autoECpm, InstanceStatus requestStatus, AdSourceType instanceType)
	{
		// Only these four reference fields are null-checked; the numeric fields accept any value.
		Intrinsics.checkNotNullParameter(id, "id");
		Intrinsics.checkNotNullParameter(networkName, "networkName");
		Intrinsics.checkNotNullParameter(requestStatus, "requestStatus");
		Intrinsics.checkNotNullParameter(instanceType, "instanceType");
		this.id=id;
		this.networkName=networkName;
		this.networkIcon=networkIcon;
		this.price=price;
		this.manualECpm=manualECpm;
		this.autoECpm=autoECpm;
		this.requestStatus=requestStatus;
		this.instanceType=instanceType;
	}

	/**
	 * Copies the given instance. Each set bit of <code>mask</code> keeps the original value of the
	 * matching field; otherwise the given price and request status, or a default value, is used.
	 */
	public static TestSuiteInstance copy(TestSuiteInstance instance, double price, InstanceStatus requestStatus, int mask)
	{
		// Bits: 1 id, 2 networkName, 4 networkIcon, 8 price, 0x10 manualECpm, 0x20 autoECpm, 0x40
		// requestStatus, 0x80 instanceType. Example: mask 0xB7 keeps every field except price and
		// requestStatus, which come from the arguments.
		String newId=(mask&1)!=0 ? instance.id : null;
		String newNetworkName=(mask&2)!=0 ? instance.networkName : null;
		int newNetworkIcon=(mask&4)!=0 ? instance.networkIcon : 0;
		double newPrice=(mask&8)!=0 ? instance.price : price;
		double newManualECpm=(mask&0x10)!=0 ? instance.manualECpm : 0.0;
		double newAutoECpm=(mask&0x20)!=0 ? instance.autoECpm : 0.0;
		InstanceStatus newRequestStatus=(mask&0x40)!=0 ? instance.requestStatus : requestStatus;
		AdSourceType newInstanceType=(mask&0x80)!=0 ? instance.instanceType : null;
		// With bit 1, 2 or 0x80 cleared, that field becomes null and these checks throw, so a
		// usable mask includes 0x83. The icon and eCPM defaults of 0 and the price argument face
		// no such check.
		Intrinsics.checkNotNullParameter(newId, "id");
		Intrinsics.checkNotNullParameter(newNetworkName, "networkName");
		Intrinsics.checkNotNullParameter(newRequestStatus, "requestStatus");
		Intrinsics.checkNotNullParameter(newInstanceType, "instanceType");
		return new TestSuiteInstance(newId, newNetworkName, newNetworkIcon, newPrice, newManualECpm, newAutoECpm, newRequestStatus, newInstanceType);
	}

	@Override
	public int hashCode()
	{
		// Starts from id's hash times 31 and passes it with networkName to HashUtils.combineHash.
		// It then adds each later field and multiplies by 31, in the same field order that equals
		// compares.
		return this.instanceType.hashCode()+(this.requestStatus.hashCode()+(Double.hashCode(this.autoECpm)+(Double.hashCode(this.manualECpm)+(Double.hashCode(this.price)+(this.networkIcon+HashUtils.combineHash(this.networkName, this.id.hashCode()*31, 31))*31)*31)*31)*31)*31;
	}

	/**
	 * @return <code>true</code> if this instance's manual eCPM is != 0.
	 */
	public boolean hasManualECpm() {
		// Uses numeric !=, so both 0.0 and -0.0 count as no manual eCPM, while NaN counts as
		// having one.
		return manualECpm != 0;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this==obj)
		{
			return true;
		}

		if (!(obj instanceof TestSuiteInstance))
		{
			return false;
		}

		final TestSuiteInstance that=(TestSuiteInstance)obj;
		if (!Intrinsics.areEqual(this.id, that.id))
		{
			return false;
		}

		if (!Intrinsics.areEqual(this.networkName, that.networkName))
		{
			return false;
		}

		if (this.networkIcon!=that.networkIcon)
		{
			return false;
		}

		// Double.compare, unlike ==, treats NaN as equal to itself and 0.0 as different from -0.0,
		// in line with the Double.hashCode values used in hashCode.
		if (Double.compare(this.price, that.price)!=0)
		{
			return false;
		}

		if (Double.compare(this.manualECpm, that.manualECpm)!=0)
		{
			return false;
		}

		if (Double.compare(this.autoECpm, that.autoECpm)!=0)
		{
			return false;
		}

		// Status and type are compared by reference, not with equals.
		if (this.requestStatus!=that.requestStatus)
		{
			return false;
		}

		if (this.instanceType!=that.instanceType)
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return "TestSuiteNetworkInstance(id="+this.id+", networkName="+this.networkName+", networkIcon="+this.networkIcon+", price="+this.price+", manualECpm="+this.manualECpm+", autoECpm="+this.autoECpm+", requestStatus="+this.requestStatus+", instanceType="+this.instanceType+")";
	}
}
