/*
 * Renders a titled list of network instances as a text tree through DebugInfo.TreeNode, with one
 * branch per network holding its instance id and usually its pricing value. A null or empty list
 * yields either the title with a single "None" child or an empty string, depending on showEmpty.
 */
package com.fyber.ads;

import com.fyber.fairbid.mediation.display.NetworkModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkReportFormatter {

    /**
     * Allows formatting a List of [NetworkModel] into a String.
     */
    public static final String formatNetworkList(String title, List<NetworkModel> list, boolean showEmpty) {
        String formatNetworkList;
        // Null and empty lists both fall through to the showEmpty branch below.
        if (list != null && !list.isEmpty()) {
            StringBuilder sb = new StringBuilder("\n");
            ArrayList children = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (NetworkModel p : list) {
                // A null element in the list fails this check, so the list must not contain nulls.
                Intrinsics.checkNotNullParameter(p, "<this>");
                // Sized for the at most two leaf lines under each network.
                ArrayList arrayList = new ArrayList(2);
                arrayList.add(new DebugInfo.TreeNode("instance id: " + p.getInstanceId(), CollectionsKt.emptyList()));

                // Instances with networkType 4 get only the instance id line.
                if (p.networkType != 4) {
                    arrayList.add(new DebugInfo.TreeNode("pricing value: " + p.pricingValue, CollectionsKt.emptyList()));
                }
                children.add(new DebugInfo.TreeNode("Network name: " + p.getName(), arrayList));
            }
            DebugInfo.TreeNode treeNode = new DebugInfo.TreeNode(title, children);

            sb.append(treeNode.render());
            return sb.toString();
        }
        // Example: an empty list with showEmpty false returns "", so the report gains no line at
        // all; with true it gets a newline, the title and a None leaf.
        if (showEmpty) {
            formatNetworkList = "\n" + new DebugInfo.TreeNode(title, CollectionsKt.listOf(
                    new DebugInfo.TreeNode("None", CollectionsKt.emptyList())
            )).render();
        } else {
            formatNetworkList = "";
        }
        return formatNetworkList;
    }
}
