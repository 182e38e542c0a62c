package ir.belvovik.toolkit;

import unnamed.MainCanvas;

/**
 * The application canvas: the full-screen MainCanvas of the toolkit MIDlet.
 */
public final class ToolkitCanvas extends MainCanvas
{
	public ToolkitCanvas(Midlet midlet)
	{
		super();
	}
}
