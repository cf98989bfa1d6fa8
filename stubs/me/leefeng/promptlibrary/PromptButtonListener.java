// Stand-in for PromptDialog's button listener (me.leefeng.promptlibrary, not served).
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
