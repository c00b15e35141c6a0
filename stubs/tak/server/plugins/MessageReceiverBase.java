// Stand-in for the TAK Server plugin SDK: a plugin's base.
package tak.server.plugins;

import atakmap.commoncommo.protobuf.v1.MessageOuterClass;

public abstract class MessageReceiverBase {

	protected PluginMissionApi pluginMissionApi;

	public abstract void start();

	public abstract void stop();

	public abstract void onMessage(MessageOuterClass.Message message);
}
