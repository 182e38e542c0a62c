package ir.belvovik.toolkit;

/**
 * A command registered under a name (c:addcommand or at start), run as c:name:args.
 */
public interface ActionProvider {
	public Object invoke(String name, String[] args);
}
