package ir.belvovik.toolkit;

public final class WrappedSource extends NavigablePanel
{
	public WrappedSource(String url, String id)
	{
		this(new SourceInfo(url, id), false);
	}

	private WrappedSource(SourceInfo info, boolean asPremium)
	{
		super(new TransferEmailForm(info, false), false, true, true, true);
	}
}
