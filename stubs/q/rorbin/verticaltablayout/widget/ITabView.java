// Stand-in for VerticalTabLayout's ITabView (q.rorbin.verticaltablayout.widget, not served): the title, icon and
// badge descriptions a TabAdapter hands out. Only the title is built by the code.
package q.rorbin.verticaltablayout.widget;

/**
 * Unlike VerticalTabLayout, where TabIcon and TabBadge carry builders for icon and badge settings,
 * this stub leaves both classes empty.
 */
public interface ITabView {

    class TabTitle {
        public final String content;
        public final int textSize;
        public final int colorSelected;
        public final int colorNormal;

        private TabTitle(Builder b) {
            content = b.content;
            textSize = b.textSize;
            colorSelected = b.colorSelected;
            colorNormal = b.colorNormal;
        }

        public static class Builder {
            private String content = "";
            private int textSize = 16;
            private int colorSelected;
            private int colorNormal;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextSize(int sp) {
                textSize = sp;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    class TabIcon {
    }

    class TabBadge {
    }
}
