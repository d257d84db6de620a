/*
 * Contract for adapter status: a readiness future, publishing current state, lookup of a status by
 * name, and a mediation analysis.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;

public interface AdapterStatusRepository {

    SettableFuture<Void> getReady();

    void publishCurrentState();

    AdapterStatus forName(String name);

    RelevantNetworks getMediationAnalysis();
}
