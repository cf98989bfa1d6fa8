// Stand-in for NodeMedia's NodePlayerDelegate (cn.nodemedia, not served): player events.
package cn.nodemedia;

public interface NodePlayerDelegate {
    void onEventCallback(NodePlayer player, int event, String msg);
}
