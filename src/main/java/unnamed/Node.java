package unnamed;

/**
 * One node of a Ring: holds one record slot.
 */
public final class Node {
	final Ring ring;
	Node next;
	Node prev;
	final Page page;

	public Node(Ring ring, Page page) {
		this.ring = ring;
		this.page = page;
	}
}
