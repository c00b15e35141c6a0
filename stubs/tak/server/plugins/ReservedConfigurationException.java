// Stand-in for the TAK Server plugin SDK: the exception a plugin's constructor may throw.
package tak.server.plugins;

public class ReservedConfigurationException extends Exception {
}
