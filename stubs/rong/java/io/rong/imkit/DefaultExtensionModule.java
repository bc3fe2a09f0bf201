// Stand-in for the IM kit's DefaultExtensionModule: the kit's own picture plugin, no emoticon tab.
package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ImagePlugin());
        return plugins;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // This stub returns no tab, whereas the kit's module supplies its emoji tab.
        return new ArrayList<>();
    }
}
