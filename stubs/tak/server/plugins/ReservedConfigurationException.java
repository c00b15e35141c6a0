// Stand-in for the TAK Server plugin SDK.
package tak.server.plugins;

public class ReservedConfigurationException extends Exception {
}
