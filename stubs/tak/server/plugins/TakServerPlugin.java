// Stand-in for the TAK Server plugin SDK: the annotation that names a plugin.
package tak.server.plugins;

public @interface TakServerPlugin {

	String name();

	String description();
}
