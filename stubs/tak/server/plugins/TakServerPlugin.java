// Stand-in for the TAK Server plugin SDK.
package tak.server.plugins;

public @interface TakServerPlugin {

	String name();

	String description();
}
