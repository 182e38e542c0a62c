/*
 * Splits the event's data on tabs into file names and builds a TransferScreen with one "text"
 * button per name. Each button carries a TextUtils made from the controller's title, the base path
 * plus the name, and the label, and all buttons share one ItemListener. The finished screen is
 * added to the Midlet's paging.
 */
package unnamed;

import ir.belvovik.toolkit.Midlet;

public final class FileListParser extends ir.belvovik.toolkit.parser.ResourceParser
{

   
   public final void run(Event event)
   {
		
		RecordSource controller = (RecordSource) event.getController();
		ir.belvovik.toolkit.TransferScreen screen = new ir.belvovik.toolkit.TransferScreen();
		
		ItemListener fileListener = new ItemListener(this);
		
		String[] files = TextUtils.splitByChar(event.getData().toString(), '\t');
		
		String baseUrl = controller.getBasePath();
		
		for(int k = 0; k < files.length; k++) {
			
			String name = files[k];
			
			String label;
			
			// A title from Midlet wins; otherwise a .xml or .txt suffix is cut, matched
			// case-insensitively, so "Intro.TXT" gives "Intro".
			if((label=Midlet.instance.getTitle(name))==null){
		
				label = name.toLowerCase();
				
				if(label.endsWith(".xml")||label.endsWith(".txt")){
					
					label = name.substring(0, label.length() - 4);
					
				} else {
					
					label = name;
				}
			}
			
			SelectList button = screen.addButton(label, "text");
			
			button.setData(new TextUtils(controller.getTitle(), baseUrl + name, label, -1));
			button.addListener(fileListener);
		}
	      		
		Midlet.instance.getPaging().addPage(screen);
   }
}
