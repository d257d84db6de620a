/*
 * Builds the test suite's landing screen in two steps. onViewCreated stores the root view and
 * looks up the version label, app id label, networks entry, placements entry and close button.
 * onActivityCreated then fills the labels and wires the clicks, and it must run second because
 * each read of an unset field throws. The networks and placements entries replace the
 * fragment_frame content with a list fragment on the back stack. The close button finishes the
 * hosting activity, and the mediation status views are bound to the root.
 */
package com.fyber.ads;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fyber.fairbid.sdk.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * The main fragment of the Test Suite.
 * <p>
 * This view's purpose is to provide some key developer information such as the SDK version and App Id
 * and give the developer a starting point for exploring the validation information, such as Placements
 * and Networks in this app.
 * <p>
 * All further details will be given on separate screens.
 */
public final class TestSuiteMainFragment extends Fragment {
    /**
     * Each view field is assigned in onViewCreated and read in onActivityCreated.
     */
    public TextView sdkVersionTextView;
    public TextView appIdTextView;
    public View networksLayout;
    public View placementsLayout;
    public View closeImage;
    public View rootView;

    /**
     * Replaces the content of fragment_frame with a new NetworksListFragment and adds the
     * transaction to the back stack without a name, so Back returns to this screen.
     */
    public static final void openNetworksScreen(TestSuiteMainFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentManager fragmentManager = fragment.getFragmentManager();
        NetworksListFragment networksFragment = new NetworksListFragment();
        fragmentManager.beginTransaction().replace(R.id.fragment_frame, networksFragment).addToBackStack(null).commit();
    }

    /**
     * Works like openNetworksScreen, but pushes a PlacementsListFragment instead.
     */
    public static final void openPlacementsScreen(TestSuiteMainFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentManager fragmentManager = fragment.getFragmentManager();
        PlacementsListFragment placementsFragment = new PlacementsListFragment();
        fragmentManager.beginTransaction().replace(R.id.fragment_frame, placementsFragment).addToBackStack(null).commit();
    }

    /**
     * Closes the whole test suite by finishing the hosting activity, not just this fragment.
     */
    public static final void closeTestSuite(TestSuiteMainFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Activity activity = fragment.getActivity();
        activity.finish();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView textView = this.sdkVersionTextView;
        TextView textView2 = null;
        if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sdkVersionTextView");
            textView2 = null;
        }
        else {
            textView2 = textView;
        }
        Context context1 = textView2.getContext();
        // The version label is built from a format string resource, using the version literal as
        // its only argument.
        String string = context1.getString(R.string.fb_ts_sdk_version, "3.43.0");
        textView2.setText(string);
        TextView textView3 = this.appIdTextView;
        if(textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appIdTextView");
            textView3 = null;
        }
        // getArguments() is dereferenced directly, so the fragment needs an arguments bundle; a
        // missing FB_APPID entry is shown as "Unknown".
        String string2 = getArguments().getString("FB_APPID");
        if(string2 == null) {
            string2 = "Unknown";
        }
        Intrinsics.checkNotNullExpressionValue(string2, "arguments.getString(\"FB_APPID\") ?: \"Unknown\"");
        TextView textView4 = textView3;
        Context context2 = textView4.getContext();
        String str2 = context2.getString(R.string.fb_ts_main_screen_app_id_text, string2);
        textView4.setText(str2);
        View view = this.networksLayout;
        View view2 = null;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("networksLayout");
            view = null;
        }
        // Each click goes to a static handler that receives this fragment explicitly.
        view.setOnClickListener(view3 -> openNetworksScreen(this, view3));
        View view3 = this.placementsLayout;
        if(view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("placementsLayout");
            view3 = null;
        }
        view3.setOnClickListener(view4 -> openPlacementsScreen(this, view4));
        View view4 = this.closeImage;
        if(view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeImage");
            view4 = null;
        }
        view4.setOnClickListener(view5 -> closeTestSuite(this, view5));
        View view5 = this.rootView;
        if(view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view5 = null;
        }
        // Both binders get the root view stored in onViewCreated and true as their flag.
        MediationStatusViews.bindStatusView(view5, true);
        View view6 = this.rootView;
        if(view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        }
        else {
            view2 = view6;
        }
        MediationStatusViews.bindPlacementsView(view2, true);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fb_fragment_main, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The root is stored first so that onActivityCreated can pass it to the status binders.
        this.rootView = view;
        View view1 = view.findViewById(R.id.sdk_version);
        Intrinsics.checkNotNullExpressionValue(view1, "view.findViewById(R.id.sdk_version)");
        this.sdkVersionTextView = (TextView)view1;
        View view2 = view.findViewById(R.id.app_id);
        Intrinsics.checkNotNullExpressionValue(view2, "view.findViewById(R.id.app_id)");
        this.appIdTextView = (TextView)view2;
        // The networks entry is the view with id TestSuite_StatusFrame.
        View view3 = view.findViewById(R.id.TestSuite_StatusFrame);
        Intrinsics.checkNotNullExpressionValue(view3, "view.findViewById(R.id.TestSuite_StatusFrame)");
        this.networksLayout = view3;
        View view4 = view.findViewById(R.id.TestSuite_Placements);
        Intrinsics.checkNotNullExpressionValue(view4, "view.findViewById(R.id.TestSuite_Placements)");
        this.placementsLayout = view4;
        View view5 = view.findViewById(R.id.TestSuite_Close);
        Intrinsics.checkNotNullExpressionValue(view5, "view.findViewById(R.id.TestSuite_Close)");
        this.closeImage = view5;
    }
}
