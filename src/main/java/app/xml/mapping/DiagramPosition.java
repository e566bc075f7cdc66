/*
 * Holds a fixed x and y plus a settable offset and depth, which stay 0 after the two-argument
 * constructor; toString then prints e.g. "(3, 4) (0, 0)".
 */
package app.xml.mapping;

public class DiagramPosition {
	private final int x;
	private final int y;
	private int offset;
	private int depth;
	
	public DiagramPosition(int x, int y){
		this.x = x;
		this.y = y;
	}
	
	public DiagramPosition(int x, int y, int offset, int depth){
		this(x, y);
		this.setOffset(offset);
		this.setDepth(depth);
	}
	
	public int getX(){
		return this.x;
	}
	
	public int getY(){
		return this.y;
	}

	public int getDepth() {
		return depth;
	}

	public int getOffset() {
		return offset;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public String toString(){
		return ("(" + getX() + ", " + getY() + ") (" + getOffset() + ", " + getDepth() + ")");
	}
}
