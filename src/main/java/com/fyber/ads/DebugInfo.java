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

/**
 * Debug helpers that turn ad request state into text: boxed blocks drawn with box characters and
 * indented trees built from TreeNode.
 */
public final class DebugInfo {

    /**
     * A null title or body is handled as an empty string. The title section and its thin divider
     * appear only when the title check passes, and the body section likewise, so the result can be
     * just a top and bottom border.
     */
    public static String renderBox(String title, String body) {
        String titleText = kotlin.l.n.a(title != null ? title : "", "\t", "  ", false, 4, null);
        String bodyText = kotlin.l.n.a(body != null ? body : "", "\t", "  ", false, 4, null);
        // box width follows the longest single line of title or body
        int titleWidth = 0;
        for (String line : kotlin.l.n.h(titleText)) {
            titleWidth = Math.max(titleWidth, line.length());
        }
        int bodyWidth = 0;
        for (String line : kotlin.l.n.h(bodyText)) {
            bodyWidth = Math.max(bodyWidth, line.length());
        }
        // Inner width is the widest line plus 2, one column of padding on each side. Example:
        // widest line 10 gives l = 12, so each border has 12 bar characters between its corners.
        int l = Math.max(titleWidth, bodyWidth) + 2;
        StringBuilder sb = new StringBuilder();
        sb.append("\u250F");
        sb.append(kotlin.l.n.a((CharSequence) "\u2501", l));
        sb.append("\u2513\n");
        String str = null;
        if (true ^ kotlin.l.n.a((CharSequence) titleText)) {
            str = titleText;
        }
        if (str != null) {
            // The thin divider uses the same width l as the heavy borders, so all rows line up.
            sb.append(boxLines(l, str));
            sb.append("\n\u2520");
            sb.append(kotlin.l.n.a((CharSequence) "\u2500", l));
            sb.append("\u2528\n");
        }
        String str2 = null;
        if (true ^ kotlin.l.n.a((CharSequence) bodyText)) {
            str2 = bodyText;
        }
        if (str2 != null) {
            sb.append(boxLines(l, str2));
            sb.append("\n");
        }
        sb.append("\u2517");
        sb.append(kotlin.l.n.a((CharSequence) "\u2501", l));
        sb.append("\u251B");
        String sb2 = sb.toString();
        kotlin.f.b.n.b(sb2, "builder.toString()");
        return sb2;
    }

    /**
     * i is the inner width between the corners. Each row is the left bar, one space, the line text
     * in i - 1 columns, then the right bar. Rows after the first are joined with a newline, with
     * none after the last; the caller adds it.
     */
    public static String boxLines(int i, String lineString) {
        StringBuilder sb1 = new StringBuilder();
        int i1 = 0;
        for (String line : kotlin.l.n.h(lineString)) {
            int i2 = i1 + 1;
            if (i1 < 0) {
                kotlin.a.o.c();
            }
            String str = line;
            if (i1 > 0) sb1.append("\n");
            sb1.append("\u2503 ");
            sb1.append(kotlin.l.n.a(str, i - 1, '\0', 2, null));
            sb1.append("\u2503");
            i1 = i2;
        }
        String sb2 = sb1.toString();
        kotlin.f.b.n.b(sb2, "builder.toString()");
        return sb2;
    }

    /**
     * Children are always instance id and pricing value. A third "fetch result" child is added
     * unless the fetch failed with NOT_YET_REQUESTED, so a network that was never asked shows no
     * fetch line. The capacity of 3 matches that maximum.
     */
    public static TreeNode networkTree(NetworkResult networkResult) {
        kotlin.f.b.n.c(networkResult, "<this>");
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new TreeNode("instance id: " + networkResult.getNetworkModel().getInstanceId(), kotlin.a.o.b()));
        arrayList.add(new TreeNode("pricing value: " + networkResult.getPricingValue(), kotlin.a.o.b()));
        if (!(networkResult.getFetchResult().isSuccess())) {
            FetchFailure fetchFailure = networkResult.getFetchResult().getFetchFailure();
            if ((fetchFailure != null ? fetchFailure.getErrorType() : null) == RequestFailure.NOT_YET_REQUESTED) {
                return new TreeNode("Network name: " + networkResult.getNetworkModel().getName(), arrayList);
            }
        }
        arrayList.add(new TreeNode("fetch result: ".concat(networkResult.getFetchResult().isSuccess() ? "Fill" : String.valueOf(networkResult.getFetchResult().getFetchFailure())), kotlin.a.o.b()));
        return new TreeNode("Network name: " + networkResult.getNetworkModel().getName(), arrayList);
    }

    /**
     * A null request gives a "Request" node with the single child "No mediation request". The
     * Banner subtree is added only for BANNER requests.
     */
    public static TreeNode requestTree(MediationRequest mediationRequest) {
        ArrayList children = new ArrayList();
        if (mediationRequest != null) {
            children.add(new TreeNode("Mediation session id: " + mediationRequest.getMediationSessionId(), kotlin.a.o.b()));
            children.add(new TreeNode("Is auto-request: " + mediationRequest.isAutoRequest(), kotlin.a.o.b()));
            children.add(new TreeNode("Is testsuite request: " + mediationRequest.isTestSuiteRequest(), kotlin.a.o.b()));
            if (mediationRequest.getAdType() == Constants.AdType.BANNER) {
                ArrayList children1 = new ArrayList();
                children1.add(new TreeNode("Is refresh: " + mediationRequest.isRefresh(), kotlin.a.o.b()));
                TreeNode treeNode = null;
                InternalBannerOptions internalBannerOptions = mediationRequest.getInternalBannerOptions();
                if (internalBannerOptions != null) {
                    ArrayList children2 = new ArrayList();
                    // A container takes precedence over position. Only positions 48 and 80 get a
                    // label; any other value prints "No idea".
                    children2.add(new TreeNode(internalBannerOptions.getContainer() != null ? "User managed view" : internalBannerOptions.getPosition() == 48 ? "Shown at the top" : internalBannerOptions.getPosition() == 80 ? "Shown at the bottom" : "No idea", kotlin.a.o.b()));
                    // Any size other than SMART is printed as "MREC".
                    children2.add(new TreeNode(internalBannerOptions.getBannerSize() == BannerSize.SMART ? "SMART" : "MREC", kotlin.a.o.b()));
                    children2.add(new TreeNode(internalBannerOptions.isAdaptive() ? "Adaptive" : "Non adaptive", kotlin.a.o.b()));
                    children2.add(new TreeNode("Refresh mode - " + internalBannerOptions.getRefreshMode(), kotlin.a.o.b()));
                    treeNode = new TreeNode("Options:", children2);
                }
                // A banner without options still gets an Options child, so the Banner subtree
                // keeps the same shape.
                if (treeNode == null) {
                    treeNode = new TreeNode("Options: No banner options", kotlin.a.o.b());
                }
                children1.add(treeNode);
                children1.add(new TreeNode("Is this using a popup window: " + kotlin.f.b.n.a((Object) Framework.framework, (Object) "unity3d"), kotlin.a.o.b()));
                children.add(new TreeNode("Banner", children1));
            }
        } else {
            children.add(new TreeNode("No mediation request", kotlin.a.o.b()));
        }
        return new TreeNode("Request", children);
    }

    public static TreeNode timingTree(String description, long startTimeMillis, long endTimeMillis) {
        kotlin.f.b.n.c(description, "description");
        TreeNode node = new TreeNode("Start time: - " + formatDuration(startTimeMillis), kotlin.a.o.b());
        TreeNode node1 = new TreeNode("End time: - " + formatDuration(endTimeMillis), kotlin.a.o.b());
        TreeNode node2 = new TreeNode("Duration - " + kotlin.m.a_2.n(kotlin.m.c.a(endTimeMillis - startTimeMillis, kotlin.m.d.MILLISECONDS)), kotlin.a.o.b());
        return new TreeNode(description, kotlin.a.o.b(new TreeNode[]{node, node1, node2}));
    }

    /**
     * The value is formatted as a calendar time through %t conversions. From 3,600,000 ms (one
     * hour) upward the hour field is printed; below that a literal "00" takes its place. %tL
     * always gives three millisecond digits.
     */
    public static String formatDuration(long timestamp) {
        String format;
        if (timestamp >= TimeUnit.HOURS.toMillis(1)) {
            kotlin.f.b.ad stringCompanion = kotlin.f.b.ad.a;
            String format2 = String.format(Locale.ENGLISH, "%1$tH:%1$tM:%1$tS.%1$tL", Arrays.copyOf(new Object[]{Long.valueOf(timestamp)}, 1));
            kotlin.f.b.n.b(format2, "format(locale, format, *args)");
            format = format2;
        } else {
            kotlin.f.b.ad stringCompanion2 = kotlin.f.b.ad.a;
            String format3 = String.format(Locale.ENGLISH, "00:%1$tM:%1$tS.%1$tL", Arrays.copyOf(new Object[]{Long.valueOf(timestamp)}, 1));
            kotlin.f.b.n.b(format3, "format(locale, format, *args)");
            format = format3;
        }
        return format;
    }

    /**
     * Tree node rendered as an indented text tree. The children list is stored as given, so later
     * changes by the caller show up in render, equals and hashCode.
     */
    public static final class TreeNode {
        public final String node;
        public final List<TreeNode> children;

        public TreeNode(String node, List<TreeNode> children) {
            kotlin.f.b.n.c(node, "node");
            kotlin.f.b.n.c(children, "children");
            this.node = node;
            this.children = children;
        }

        /**
         * Each child is rendered first, then its lines are prefixed. Every child except the last
         * gets "├── " on its first line and "│   " after that, so the vertical rail continues down
         * to the next sibling. The last child gets "└── " and plain spaces, which closes the rail.
         */
        public String render() {
            StringBuilder stringBuilder = new StringBuilder(node);
            Iterator<TreeNode> iterator = this.children.iterator();
            while (iterator.hasNext()) {
                String child = iterator.next().render();
                // Reset for every child, so each child's first line gets the branch marker.
                int childIndex = 0;
                if (iterator.hasNext()) {
                    Iterator lines = kotlin.k.j.b(kotlin.l.n.g(child), BlankLineFilter.INSTANCE).a();
                    while (lines.hasNext()) {
                        String line = (String) lines.next();
                        int lineIndex = childIndex + 1;
                        if (childIndex < 0) {
                            kotlin.a.o.c();
                        }
                        stringBuilder.append("\n");
                        stringBuilder.append(childIndex == 0 ? kotlin.l.n.c(line, "├── ") : kotlin.l.n.c(line, "│   "));
                        childIndex = lineIndex;
                    }
                } else {
                    Iterator lines2 = kotlin.k.j.b(kotlin.l.n.g(child), TrailingBlankLineFilter.INSTANCE).a();
                    while (lines2.hasNext()) {
                        String line2 = (String) lines2.next();
                        int lineIndex2 = childIndex + 1;
                        if (childIndex < 0) {
                            kotlin.a.o.c();
                        }
                        stringBuilder.append("\n");
                        stringBuilder.append(childIndex == 0 ? kotlin.l.n.c(line2, "└── ") : kotlin.l.n.c(line2, "    "));
                        childIndex = lineIndex2;
                    }
                }
            }
            String resultString = stringBuilder.toString();
            kotlin.f.b.n.b(resultString, "builder.toString()");
            return resultString;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof TreeNode) {
                    TreeNode that = (TreeNode) other;
                    return kotlin.f.b.n.a((Object) this.node, (Object) that.node) && kotlin.f.b.n.a(this.children, that.children);
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, so equal nodes hash alike.
            int result = node.hashCode();
            return (result * 31) + children.hashCode();
        }

        @Override
        public String toString() {
            return "TreeNode(node=" + node + ", children=" + children + ")";
        }

        public static final class BlankLineFilter extends kotlin.f.b.p implements kotlin.f.a.b_2 {
            @Override
            public final Object invoke(Object value) {
                String text = (String) value;
                kotlin.f.b.n.c(text, "it");
                return kotlin.l.n.a((CharSequence) text);
            }
            /**
             * Single shared instance. It holds no state, so every render call can reuse it.
             */
            public static final BlankLineFilter INSTANCE = new BlankLineFilter();

            public BlankLineFilter() {
                super(1);
            }
        }

        public static final class TrailingBlankLineFilter extends kotlin.f.b.p implements kotlin.f.a.b_2 {
            @Override
            public final Object invoke(Object value) {
                String text = (String) value;
                kotlin.f.b.n.c(text, "it");
                return kotlin.l.n.a((CharSequence) text);
            }

            public static final TrailingBlankLineFilter INSTANCE = new TrailingBlankLineFilter();

            public TrailingBlankLineFilter() {
                super(1);
            }
        }

    }

}
