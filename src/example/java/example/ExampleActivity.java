package example;

import android.app.Activity;
import android.os.Bundle;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.FairBidListener;
import com.fyber.fairbid.ads.mediation.MediatedNetwork;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example host app: starts the SDK with an app id (the intent's "app_id", DEFAULT_APP_ID
 * otherwise) and prints what the SDK reports back.
 */
public class ExampleActivity extends Activity implements FairBidListener {

    public static final String EXTRA_APP_ID = "app_id";
    public static final String DEFAULT_APP_ID = "123456";

    /**
     * What the SDK reported, in order, as printed.
     */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        if (appId == null) {
            appId = DEFAULT_APP_ID;
        }
        System.out.println("[example] starting the SDK with app id " + appId);
        FairBid.configureForAppId(appId).withFairBidListener(this).start(this);
    }

    private void report(String line) {
        reports.add(line);
        System.out.println("[example] " + line);
    }

    @Override
    public void mediationStarted() {
        report("mediationStarted");
    }

    @Override
    public void mediationFailedToStart(String errorMessage, int errorCode) {
        report("mediationFailedToStart: " + errorMessage + " (" + errorCode + ")");
    }

    @Override
    public void onNetworkStarted(MediatedNetwork network) {
        report("onNetworkStarted: " + network.getName() + " " + network.getVersion());
    }

    @Override
    public void onNetworkFailedToStart(MediatedNetwork network, String errorMessage) {
        report("onNetworkFailedToStart: " + network.getName() + " - " + errorMessage);
    }
}
