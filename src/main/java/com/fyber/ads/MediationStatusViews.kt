/*
 * Styles the test-suite placements and mediation status list entries from the mediation analysis
 * held by ServiceLocator and the presence of an API key. countIssues supplies the count that
 * bindStatusView uses to pick a sad or a happy look. Both bind methods share the same main-screen
 * styling: hidden close and back buttons, a 20dp header margin and a minimum height.
 * bindStatusView applies that styling before reading the analysis, so it stays even when the
 * analysis is null.
 */
package com.fyber.ads

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.fyber.FairBidSdk
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.internal.ServiceLocator
import com.fyber.fairbid.mediation.Network
import com.fyber.fairbid.sdk.R

object MediationStatusViews {

    /**
     * Counts networks whose hasNoIssues is false, then subtracts one when exactly one enabled
     * ADMOB or GAM network has unmet requirements. Example: four flagged networks with an enabled,
     * unmet ADMOB and an enabled, met GAM give 3; if both are enabled and unmet, the count stays
     * 4.
     */
    @JvmStatic
    fun countIssues(mediationAnalysis: RelevantNetworks): Int {
        var issuesCount = mediationAnalysis.networks.count { !it.hasNoIssues() }

        // [Start] Special case for Google family & AdMob

        val admobFamilyNetworks = mediationAnalysis.networks.filter {
            it.network in setOf(Network.ADMOB, Network.GAM)
        }

        val unmetAdmobFamilyNetworks = admobFamilyNetworks.filter { it.isEnabled }.filter { !it.requirementsMet }

        if (unmetAdmobFamilyNetworks.size == 1) {
            // we have only 1 NOT met requirements and it's admob/gam
            // -> reduce #issues by 1
            issuesCount = issuesCount.dec()
        }
        //[End] Special case for Google family & AdMob
        return issuesCount
    }

    /**
     * Only the main screen changes anything; on other screens the view is left as inflated.
     */
    @JvmStatic
    fun bindPlacementsView(listItemView: View, isMainScreen: Boolean) {
        if (isMainScreen) {
            val statusFrame = listItemView.findViewById<View>(R.id.TestSuite_Placements)
            statusFrame.setBackgroundResource(R.drawable.fb_ts_placements)

            statusFrame.findViewById<View>(R.id.TestSuite_CloseImageButton).visibility = View.GONE
            statusFrame.findViewById<View>(R.id.back).visibility = View.GONE

            val statusMediationHeader =
                statusFrame.findViewById<TextView>(R.id.placements_header)
            val headerLayoutParams =
                statusMediationHeader.layoutParams as RelativeLayout.LayoutParams

            // 20dp becomes pixels through the display density, for example 40 pixels at density
            // 2.0, and toInt drops any fraction.
            val horizontalMarginInPixels =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    statusMediationHeader.context.resources.displayMetrics
                ).toInt()

            // marginStart exists only from API 17, so it is guarded, while leftMargin is set on
            // every version to cover older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                headerLayoutParams.marginStart = horizontalMarginInPixels
            }

            headerLayoutParams.leftMargin = horizontalMarginInPixels

            val minimumHeightInPixel = statusFrame.resources.getDimension(R.dimen.fb_ts_main_screen_entries_height).toInt()
            statusFrame.minimumHeight = minimumHeightInPixel
        }
    }

    /**
     * Applies main-screen styling first, then reads the mediation analysis, counts issues and
     * checks the API key to fill the icon, title, summary and colors for the sad or the happy
     * state.
     */
    @JvmStatic
    fun bindStatusView(listItemView: View, isMainScreen: Boolean) {
        val context = listItemView.context
        val statusFrame = listItemView.findViewById<View>(R.id.TestSuite_StatusFrame)
        if (isMainScreen) {
            statusFrame.findViewById<View>(R.id.TestSuite_CloseImageButton).visibility = View.GONE
            statusFrame.findViewById<View>(R.id.back).visibility = View.GONE

            val statusMediationHeader =
                statusFrame.findViewById<TextView>(R.id.TestSuite_StatusMediationHeader)
            val headerLayoutParams =
                statusMediationHeader.layoutParams as RelativeLayout.LayoutParams

            val horizontalMarginInPixels =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    context.resources.displayMetrics
                ).toInt()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                headerLayoutParams.marginStart = horizontalMarginInPixels
            }

            headerLayoutParams.leftMargin = horizontalMarginInPixels

            val minimumHeightInPixel = statusFrame.resources.getDimension(R.dimen.fb_ts_main_screen_entries_height).toInt()
            statusFrame.minimumHeight = minimumHeightInPixel
        }

        val statusIcon = listItemView.findViewById<ImageView>(R.id.TestSuite_StatusIcon)
        val mediationSummaryLabel =
            listItemView.findViewById<TextView>(R.id.TestSuite_MediationSummaryLabel)
        val statusMessageTitleLabel =
            listItemView.findViewById<TextView>(R.id.TestSuite_TitleLabel)
        val statusMediationHeader =
            listItemView.findViewById<TextView>(R.id.TestSuite_StatusMediationHeader)

        val backButton = listItemView.findViewById<ImageView>(R.id.back)
        val closeButton = listItemView.findViewById<ImageView>(R.id.TestSuite_CloseImageButton)

        val mediationAnalysis = ServiceLocator
            .INSTANCE.mediationSettingsService.mediationAnalysis

        // With no analysis the status contents are left untouched after logging a warning, though
        // the main-screen styling above has already run.
        if (mediationAnalysis == null) {
            Logger.warn(
                "MediationOverviewStatusView - "
                        + "unable to set up the view correctly: mediation analysis is null"
            )
            return
        }

        val issuesCount = countIssues(mediationAnalysis)
        // A null or empty API key counts as missing and forces the sad state even with zero
        // issues.
        val hasApiKey = !FairBidSdk.getApiKey().isNullOrEmpty()
        if (issuesCount > 0 || !hasApiKey) {
            statusFrame.setBackgroundResource(
                if (isMainScreen) R.drawable.fb_ts_sad
                else R.color.fb_ts_sad_background
            )
            statusIcon.setImageResource(R.drawable.fb_ic_smiley_sad)
            statusMessageTitleLabel.setText(R.string.fb_ts_mediation_status_sad)

            val summaryFormat = if (isMainScreen) {
                R.string.fb_ts_mediation_summary_sad_main_screen_hint
            } else {
                R.string.fb_ts_mediation_summary_sad
            }

            // The missing-key notice, followed by a blank line, is put in front of the summary;
            // when the key is present the prefix adds nothing.
            val missingApiKeyString = if (hasApiKey) "" else context.getString(R.string.fb_ts_plugin_issues_found) + "\n\n"

            // Example: 2 issues among 5 networks with a key present yields only the formatted
            // summary filled with 2 and 5; zero issues without a key yields just the notice.
            mediationSummaryLabel.text = if (issuesCount > 0) {
                missingApiKeyString + context.getString(summaryFormat, issuesCount, mediationAnalysis.networks.size)
            } else {
                missingApiKeyString
            }

            val sadTextColor = ResourcesCompat.getColor(
                listItemView.resources,
                R.color.fb_ts_sad_stroke,
                null
            )

            // tint all the views that are different than green
            sequenceOf(statusMessageTitleLabel, mediationSummaryLabel, statusMediationHeader)
                .forEach { it.setTextColor(sadTextColor) }

            // Back and close icons get the same color as a filter, since they are images rather
            // than text.
            sequenceOf(backButton, closeButton).forEach { it.setColorFilter(sadTextColor) }
        } else {
            // As in the sad branch, the main screen uses a drawable background and other screens a
            // plain color.
            statusFrame.setBackgroundResource(
                if (isMainScreen) R.drawable.fb_ts_happy
                else R.color.fb_ts_happy
            )
            statusIcon.setImageResource(R.drawable.fb_ic_smiley_happy)
            statusMessageTitleLabel.setText(R.string.fb_ts_mediation_status_happy)

            mediationSummaryLabel.setText(R.string.fb_ts_mediation_summary_happy)
        }
    }
}
