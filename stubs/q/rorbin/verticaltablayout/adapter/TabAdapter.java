// Stand-in for VerticalTabLayout's TabAdapter (q.rorbin.verticaltablayout.adapter, not served): what a pager
// adapter tells a vertical tab bar about each tab.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    int getBackground(int position);
}
