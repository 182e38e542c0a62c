/*
 * Paints a decorated frame from a 13-slot image array, where a null slot counts as zero size.
 * Slots 0 to 3 are the top, right, bottom and left edge tiles, and 4 to 7 the top-left, top-right,
 * bottom-right and bottom-left corners. Slots 8 to 11 are ornaments centred on the top, right,
 * bottom and left sides, and 12 is a background image. paint draws the background chosen by style,
 * then edges, corners and ornaments, so later layers cover earlier ones.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameBorder
  extends ViewItem
{
	private Image[] images;
	
	private int style;
	
	
	/**
	 * Only the array length is checked; id goes to setState, and paint later reads getState() as
	 * an ARGB fill colour.
	 */
	public FrameBorder(Insets insets, Image[] images, int id, int box_type) {
		
		super(insets);
		
		if((images == null) || (images.length != 13))
			
			throw new IllegalArgumentException();
		
		this.images	= images;	
		this.style	= box_type;	
		
		setState(id);
	}
	
	
	
	public final void paint(Graphics g, int x, int y, int width, int height)
	{
		// Edge thicknesses bound the inner fill of style 0; e.g. width 100 with left 4 and right 6
		// leaves clear_width 90.
		int left_delta 		= (images[3] == null  ? 0 :  images[3].getWidth());
		int top_delta 		= (images[0] == null  ? 0 :  images[0].getHeight());
		int right_delta 	= (images[1] == null  ? 0 :  images[1].getWidth());
		int bottom_delta 	= (images[2] == null  ? 0 :  images[2].getHeight());
		
		int clear_width 	=  (width - left_delta - right_delta);
		int clear_height 	=  (height - top_delta - bottom_delta);
		
		if(style == 2)
		
		{
			if((images.length > 12)  &&  (images[12] != null))
			{
				// The colour is used only when its top byte is nonzero, and setColor keeps just
				// the low 24 bits, so 0x80336699 fills with 0x336699 while 0x00336699 skips the
				// fill.
				if((getState() & 0xFF000000) != 0)
				{
					g.setColor(getState());
					g.fillRect(x, y, width, height);
				}
			
				// Anchor 3 is HCENTER|VCENTER, so the image sits at the rectangle's centre.
				g.drawImage(images[12], x + (width >> 1), y + (height >> 1), 3);
			}
		}
		
		else if(style != 3) if(style == 4)
		
		{
			// Style 3 paints no background; style 4 tiles image 12 from the top-left with anchor
			// 0, and the last row and column may overhang the rectangle.
			if((images.length > 12)  &&  (images[12] != null))
			{
				int local_width = images[12].getWidth();
				int local_height = images[12].getHeight();

				for(int local_x = 0; local_x < width; local_x += local_width)
				
					for(int local_y = 0; local_y < height; local_y += local_height)
						g.drawImage(images[12], x + local_x, y + local_y, 0);
			}
		}
		else if(style == 0)
		
		{
			if((getState() & 0xFF000000) != 0)
			{
				g.setColor(getState());
				g.fillRect(x + left_delta, y + top_delta, clear_width, clear_height);
			}
		}
		else if(style == 1)	if((getState() & 0xFF000000) != 0)
		
		{
			g.setColor(getState());
			g.fillRect(x, y, width, height);
		}
		
		if(images[0] != null)
			
		{
			int local_x = x + (images[4] == null  ?  0  :  images[4].getWidth());
			int local_length = (x + width) - (images[5] == null ? 0 :  images[5].getWidth());
			int local_width = images[0].getWidth();
				
			// The top edge is tiled from the end of the top-left corner to the start of the
			// top-right one; a last tile that runs past is covered when the corners are drawn.
			for(; local_x < local_length; local_x += local_width)	
				
				g.drawImage(images[0], local_x, y, 20);
		}
		
		// Bottom and right pieces use BOTTOM or RIGHT anchors at y + height and x + width, so they
		// lie inside the rectangle's far edges.
		if(images[2] != null)
			
		{
			int local_x = x + (images[7] == null ? 0 : images[7].getWidth());
			
			int local_length = x + width - (images[6] == null ?  0 : images[6].getWidth());
			
			int local_width = images[2].getWidth();
				
			for(; local_x < local_length; local_x += local_width)	
				g.drawImage(images[2], local_x, y + height, 36);
		}
		
		if(images[3] != null)
		
		{
			int local_y = y + (images[4] == null ? 0 : images[4].getHeight());
			int local_length = (y + height) - (images[7] == null ? 0 : images[7].getHeight());
			int local_height = images[3].getHeight();
			
			for(; local_y < local_length; local_y += local_height)
				g.drawImage(images[3], x, local_y, 20);
		}
		
		if(images[1] != null)
		
		{
			int local_y = y + (images[5] == null ? 0 : images[5].getHeight());
			int local_length = (y + height) - (images[6] == null ?  0 : images[6].getHeight());
			int local_height = images[1].getHeight();
			
			for(; local_y < local_length; local_y += local_height)
				g.drawImage(images[1], x + width, local_y, 24);
		}
		
		if(images[4] != null)
			g.drawImage(images[4], x, y, 20);
		
		if(images[5] != null)
			g.drawImage(images[5], x + width, y, 24);
		
		if(images[6] != null)
			g.drawImage(images[6], x + width, y + height, 40);
		
		if(images[7] != null)
			g.drawImage(images[7], x, y + height, 36);
		
		// An ornament is drawn only when its side is longer than it plus the two corners on that
		// side; e.g. width 50, ornament 20 and corners 16 each gives 50 > 52 false, so it is
		// skipped.
		if((images[8] != null) && (width > images[8].getWidth() + (images[4] == null ? 0 : images[4].getWidth()) + (images[5] == null ? 0 : images[5].getWidth())))
			g.drawImage(images[8], x + (width - images[8].getWidth()) / 2, y, 0);
		
		if((images[9] != null) && (height > images[9].getHeight() + (images[5] == null ? 0 : images[5].getHeight()) + (images[6] == null ? 0 : images[6].getHeight())))
			g.drawImage(images[9],x + width - images[9].getWidth(), y + (height - images[9].getHeight()) / 2, 0);
		
		if((images[10] != null) && (width > images[10].getWidth() + (images[6] == null ? 0 : images[6].getWidth()) + (images[7] == null ? 0 : images[7].getWidth())))
			g.drawImage(images[10], x + (width - images[10].getWidth()) / 2, y + height - images[10].getHeight(), 0);
		
		if((images[11] != null) && (height > images[11].getHeight() + (images[7] == null ? 0 : images[7].getHeight()) + (images[4] == null ? 0 : images[4].getHeight())))
			g.drawImage(images[11], x, y + (height - images[11].getHeight()) / 2, 0);
	}
}
