/*
 * Builds plain-text debug output: renderBox frames a title and body in a box-drawing border, the
 * tree builders turn a network result, a mediation request and a timing span into TreeNode
 * hierarchies, and TreeNode.render draws such a hierarchy with branch connectors. The tree
 * builders only assemble nodes; text appears when render is called, and renderBox accepts any
 * text, including rendered trees. None of the methods keep state between calls.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerSize;
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Framework;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.request.MediationRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class DebugInfo {

    /**
     * A null title or body counts as empty and blank parts are left out, so two blank inputs give
     * only the top and bottom borders, with l equal to 2.
     */
    public static String renderBox(String title, String body) {
        // Tabs are replaced before widths are measured, so the measured length matches the printed
        // length.
        String titleText = StringsKt.replace(title != null ? title : "", "\t", "  ", false);
        String bodyText = StringsKt.replace(body != null ? body : "", "\t", "  ", false);
        // box width follows the longest single line of title or body
        int titleWidth = 0;
        for (String line : StringsKt.lines(titleText)) {
            titleWidth = Math.max(titleWidth, line.length());
        }
        int bodyWidth = 0;
        for (String line : StringsKt.lines(bodyText)) {
            bodyWidth = Math.max(bodyWidth, line.length());
        }
        // l is the inner width, the widest line plus one space on each side: title "Hi" and body
        // "abc" and "de" give l = 5, and every row is then l + 2 characters.
        int l = Math.max(titleWidth, bodyWidth) + 2;
        StringBuilder sb = new StringBuilder();
        sb.append("\u250F");
        sb.append(StringsKt.repeat((CharSequence) "\u2501", l));
        sb.append("\u2513\n");
        String str = null;
        if (true ^ StringsKt.isBlank((CharSequence) titleText)) {
            str = titleText;
        }
        if (str != null) {
            // The title section ends with a lighter divider row of the same width before the body.
            sb.append(boxLines(l, str));
            sb.append("\n\u2520");
            sb.append(StringsKt.repeat((CharSequence) "\u2500", l));
            sb.append("\u2528\n");
        }
        String str2 = null;
        if (true ^ StringsKt.isBlank((CharSequence) bodyText)) {
            str2 = bodyText;
        }
        if (str2 != null) {
            sb.append(boxLines(l, str2));
            sb.append("\n");
        }
        sb.append("\u2517");
        sb.append(StringsKt.repeat((CharSequence) "\u2501", l));
        sb.append("\u251B");
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "builder.toString()");
        return sb2;
    }

    /**
     * Each line becomes a bordered row of left edge, a space, the line padded to i - 1, and right
     * edge, so a row is i + 2 wide like the border. Rows are joined by newlines with none at the
     * end, and lines longer than i - 1 are not cut.
     */
    public static String boxLines(int i, String lineString) {
        StringBuilder sb1 = new StringBuilder();
        int i1 = 0;
        for (String line : StringsKt.lines(lineString)) {
            int i2 = i1 + 1;
            // Guards against the line counter overflowing int.
            if (i1 < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String str = line;
            if (i1 > 0) sb1.append("\n");
            sb1.append("\u2503 ");
            sb1.append(StringsKt.padEnd(str, i - 1, ' '));
            sb1.append("\u2503");
            i1 = i2;
        }
        String sb2 = sb1.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "builder.toString()");
        return sb2;
    }

    /**
     * Children always include instance id and pricing value; the fetch result line is left out
     * only when the failure type is NOT_YET_REQUESTED.
     */
    public static TreeNode networkTree(NetworkResult networkResult) {
        Intrinsics.checkNotNullParameter(networkResult, "<this>");
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new TreeNode("instance id: " + networkResult.getNetworkModel().getInstanceId(), CollectionsKt.emptyList()));
        arrayList.add(new TreeNode("pricing value: " + networkResult.getPricingValue(), CollectionsKt.emptyList()));
        if (!(networkResult.getFetchResult().isSuccess())) {
            FetchFailure fetchFailure = networkResult.getFetchResult().getFetchFailure();
            if ((fetchFailure != null ? fetchFailure.getErrorType() : null) == RequestFailure.NOT_YET_REQUESTED) {
                return new TreeNode("Network name: " + networkResult.getNetworkModel().getName(), arrayList);
            }
        }
        // Success prints Fill; any other result prints the failure through String.valueOf, which
        // gives "null" when the failure is missing.
        arrayList.add(new TreeNode("fetch result: ".concat(networkResult.getFetchResult().isSuccess() ? "Fill" : String.valueOf(networkResult.getFetchResult().getFetchFailure())), CollectionsKt.emptyList()));
        return new TreeNode("Network name: " + networkResult.getNetworkModel().getName(), arrayList);
    }

    /**
     * A null request yields a Request node with the single child No mediation request; a non-null
     * one gets session, auto-request and test-suite lines, plus a Banner subtree only for the
     * banner ad type.
     */
    public static TreeNode requestTree(MediationRequest mediationRequest) {
        ArrayList children = new ArrayList();
        if (mediationRequest != null) {
            children.add(new TreeNode("Mediation session id: " + mediationRequest.getMediationSessionId(), CollectionsKt.emptyList()));
            children.add(new TreeNode("Is auto-request: " + mediationRequest.isAutoRequest(), CollectionsKt.emptyList()));
            children.add(new TreeNode("Is testsuite request: " + mediationRequest.isTestSuiteRequest(), CollectionsKt.emptyList()));
            if (mediationRequest.getAdType() == Constants.AdType.BANNER) {
                ArrayList children1 = new ArrayList();
                children1.add(new TreeNode("Is refresh: " + mediationRequest.isRefresh(), CollectionsKt.emptyList()));
                TreeNode treeNode = null;
                InternalBannerOptions internalBannerOptions = mediationRequest.getInternalBannerOptions();
                if (internalBannerOptions != null) {
                    ArrayList children2 = new ArrayList();
                    // A container takes precedence over position; positions other than 48 and 80
                    // are labelled No idea.
                    children2.add(new TreeNode(internalBannerOptions.getContainer() != null ? "User managed view" : internalBannerOptions.getPosition() == 48 ? "Shown at the top" : internalBannerOptions.getPosition() == 80 ? "Shown at the bottom" : "No idea", CollectionsKt.emptyList()));
                    // Any size other than SMART is labelled MREC.
                    children2.add(new TreeNode(internalBannerOptions.getBannerSize() == BannerSize.SMART ? "SMART" : "MREC", CollectionsKt.emptyList()));
                    children2.add(new TreeNode(internalBannerOptions.isAdaptive() ? "Adaptive" : "Non adaptive", CollectionsKt.emptyList()));
                    children2.add(new TreeNode("Refresh mode - " + internalBannerOptions.getRefreshMode(), CollectionsKt.emptyList()));
                    treeNode = new TreeNode("Options:", children2);
                }
                if (treeNode == null) {
                    treeNode = new TreeNode("Options: No banner options", CollectionsKt.emptyList());
                }
                children1.add(treeNode);
                // True only when Framework.framework equals "unity3d".
                children1.add(new TreeNode("Is this using a popup window: " + Intrinsics.areEqual((Object) Framework.framework, (Object) "unity3d"), CollectionsKt.emptyList()));
                children.add(new TreeNode("Banner", children1));
            }
        } else {
            children.add(new TreeNode("No mediation request", CollectionsKt.emptyList()));
        }
        return new TreeNode("Request", children);
    }

    /**
     * Produces a node named by description with start, end and duration children; the duration is
     * end minus start in milliseconds, e.g. 1000 and 2500 give 1500 ms, and an end before start
     * gives a negative span.
     */
    public static TreeNode timingTree(String description, long startTimeMillis, long endTimeMillis) {
        Intrinsics.checkNotNullParameter(description, "description");
        TreeNode node = new TreeNode("Start time: - " + formatDuration(startTimeMillis), CollectionsKt.emptyList());
        TreeNode node1 = new TreeNode("End time: - " + formatDuration(endTimeMillis), CollectionsKt.emptyList());
        TreeNode node2 = new TreeNode("Duration - " + kotlin.m.a_2.n(DurationKt.toDuration(endTimeMillis - startTimeMillis, DurationUnit.MILLISECONDS)), CollectionsKt.emptyList());
        return new TreeNode(description, CollectionsKt.listOf(new TreeNode[]{node, node1, node2}));
    }

    /**
     * The %t conversions read the value as epoch milliseconds in the default time zone, so this
     * prints a clock reading, not an elapsed count; below one hour the hour field is fixed to 00.
     */
    public static String formatDuration(long timestamp) {
        String format;
        // For example, 90500 gives 00:01:30.500 in a zone with a whole-hour offset, while 3600000
        // in UTC gives 01:00:00.000.
        if (timestamp >= TimeUnit.HOURS.toMillis(1)) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String format2 = String.format(Locale.ENGLISH, "%1$tH:%1$tM:%1$tS.%1$tL", Arrays.copyOf(new Object[]{Long.valueOf(timestamp)}, 1));
            Intrinsics.checkNotNullExpressionValue(format2, "format(locale, format, *args)");
            format = format2;
        } else {
            StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
            String format3 = String.format(Locale.ENGLISH, "00:%1$tM:%1$tS.%1$tL", Arrays.copyOf(new Object[]{Long.valueOf(timestamp)}, 1));
            Intrinsics.checkNotNullExpressionValue(format3, "format(locale, format, *args)");
            format = format3;
        }
        return format;
    }

    /**
     * Node text plus an ordered child list, both held in final fields; equality and hashing are
     * structural, comparing the text and the children recursively.
     */
    public static final class TreeNode {
        public final String node;
        public final List<TreeNode> children;

        public TreeNode(String node, List<TreeNode> children) {
            Intrinsics.checkNotNullParameter(node, "node");
            Intrinsics.checkNotNullParameter(children, "children");
            this.node = node;
            this.children = children;
        }

        /**
         * Renders this node's text, then each child's rendered text below it: a child that is not
         * last gets ├── on its first line and │ on the rest, and the last child gets └── and plain
         * spaces, so nested trees keep their guide lines. Blank lines in a child's rendering are
         * dropped.
         */
        public String render() {
            // For example, Request with children A (holding x) and B renders as Request, ├── A, │
            // └── x, └── B on four lines, because A's own output already carries └── before x.
            StringBuilder stringBuilder = new StringBuilder(node);
            Iterator<TreeNode> iterator = this.children.iterator();
            while (iterator.hasNext()) {
                String child = iterator.next().render();
                int childIndex = 0;
                // hasNext is checked after next(), so it tells whether the current child is the
                // last one.
                if (iterator.hasNext()) {
                    Iterator lines = SequencesKt.filterNot(StringsKt.lineSequence(child), BlankLineFilter.INSTANCE).iterator();
                    while (lines.hasNext()) {
                        String line = (String) lines.next();
                        int lineIndex = childIndex + 1;
                        if (childIndex < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        stringBuilder.append("\n");
                        // childIndex counts lines within one child's output, so only that child's
                        // first line carries the branch connector.
                        stringBuilder.append(childIndex == 0 ? StringsKt.prependIndent(line, "├── ") : StringsKt.prependIndent(line, "│   "));
                        childIndex = lineIndex;
                    }
                } else {
                    Iterator lines2 = SequencesKt.filterNot(StringsKt.lineSequence(child), TrailingBlankLineFilter.INSTANCE).iterator();
                    while (lines2.hasNext()) {
                        String line2 = (String) lines2.next();
                        int lineIndex2 = childIndex + 1;
                        if (childIndex < 0) {
                            CollectionsKt.throwIndexOverflow();
                        }
                        stringBuilder.append("\n");
                        stringBuilder.append(childIndex == 0 ? StringsKt.prependIndent(line2, "└── ") : StringsKt.prependIndent(line2, "    "));
                        childIndex = lineIndex2;
                    }
                }
            }
            String resultString = stringBuilder.toString();
            Intrinsics.checkNotNullExpressionValue(resultString, "builder.toString()");
            return resultString;
        }

        @Override
        public boolean equals(Object other) {
            // The same reference is equal at once; otherwise both the node text and the children
            // lists must be equal, which recurses through List.equals.
            if (this != other) {
                if (other instanceof TreeNode) {
                    TreeNode that = (TreeNode) other;
                    return Intrinsics.areEqual((Object) this.node, (Object) that.node) && Intrinsics.areEqual(this.children, that.children);
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the text hash and the children hash with 31, matching equals so that equal
            // trees hash alike.
            int result = node.hashCode();
            return (result * 31) + children.hashCode();
        }

        @Override
        public String toString() {
            return "TreeNode(node=" + node + ", children=" + children + ")";
        }

        /**
         * Predicate render uses to filter lines; it returns true for a blank line, and those lines
         * are removed.
         */
        public static final class BlankLineFilter extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object value) {
                String text = (String) value;
                Intrinsics.checkNotNullParameter(text, "it");
                return StringsKt.isBlank((CharSequence) text);
            }
            public static final BlankLineFilter INSTANCE = new BlankLineFilter();

            public BlankLineFilter() {
                super(1);
            }
        }

        /**
         * Drops every blank line of the last child's output, using the same isBlank test as
         * BlankLineFilter.
         */
        public static final class TrailingBlankLineFilter extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object value) {
                String text = (String) value;
                Intrinsics.checkNotNullParameter(text, "it");
                return StringsKt.isBlank((CharSequence) text);
            }

            public static final TrailingBlankLineFilter INSTANCE = new TrailingBlankLineFilter();

            public TrailingBlankLineFilter() {
                super(1);
            }
        }

    }

}
