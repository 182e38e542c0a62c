/*
 * Reads a key-sorted record index stored as resources under a base path: INDEX gives the counts, i
 * gives each page's first key and first record number plus the last key, CHARS gives collation
 * strings, and pages are named by number. A circular ring of windowSize reusable records forms a
 * sliding window in which headNode starts the frontCount visible records, currentNode is the
 * selection and getOffset is its distance past headNode. seekTo and move reposition the window by
 * reading forward through advance, which wraps from the last page to page 0.
 */
package unnamed;

import ir.belvovik.toolkit.parser.bluetooth.Logger;

import java.io.IOException;
import java.io.Reader;

public final class PagedIndexReader
{
   
   private ResourceLocator source;
   private String basePath;
   /**
    * Number of records held in the ring, clamped to recordCount in init.
    */
   private int windowSize;
   private int maxRecordSize;

   /**
    * Number of visible records starting at headNode, also clamped to recordCount.
    */
   private int frontCount;
   private String lastKey;

   /**
    * Per-page first key and first record number read from the i file; the binary searches depend
    * on their order.
    */
   private String[] pageFirstKeys;
   private int[] pageStartRecords;
   private int pageCount;
   private int recordCount;

   private Reader reader;
   private int currentPage;
   private int currentRecord;

   private Ring ring;
   /**
    * offsetBack counts loaded records kept behind headNode, and offsetForward equals offsetBack
    * plus the selection's distance from headNode, so only their difference is exposed.
    */
   private int offsetBack;
   private int offsetForward;
   private Node headNode;
   private Node currentNode;

   private String indexString;
   private String pattern;
   private String matchString;
   private RecordListener listener;

   private String encoding;

   public PagedIndexReader(ResourceLocator resourceLocator, int frontCount, RecordListener listener, String encoding) {
	   
	   // The public constructor makes the ring twice the visible count.
	   this(resourceLocator, frontCount, frontCount * 2, listener, encoding);
   }
   
   private PagedIndexReader(ResourceLocator resourceLocator, int frontCount, final int windowSize, RecordListener listener, String encoding)
	        
   {
	   source = resourceLocator;
	   this.encoding = encoding;
	   basePath = source.toString();
	   
	   if(!basePath.endsWith("/"))
			
			basePath += "/";
	   try
	   {
		   init(frontCount, windowSize, listener);
		   
	   } catch(IOException ioEx) {
		   throw new IndexException(ioEx);
	   }
   }

   
   private void init(int frontCount, int windowSize, RecordListener listener) throws IOException
   {
	   // The ring must be larger than the visible part, leaving room for records behind headNode.
	   if((frontCount <= 0)  ||  (windowSize <= frontCount))
		   
           throw new IllegalArgumentException();
	   
	   this.listener = listener;
	   final ResourceProperties indexProps = new ResourceProperties();
	    
	  	try
	  	{
	  		indexProps.load(new ResourceLocator((new StringBuffer(String.valueOf(basePath))).append("INDEX").toString()).openStream(), encoding);
	  		
	  	} catch(Exception ex) {
	  		
	        Logger.log("IndexLoader",
	        		(new StringBuffer("Index not found: ")).append(source.toString()).toString(), ex);
	  	}
            
	    recordCount = Integer.parseInt(indexProps.getValue("record_count"));
	    maxRecordSize = Integer.parseInt(indexProps.getValue("max_record_size"));
	    pageCount = Integer.parseInt(indexProps.getValue("page_number"));
	    this.windowSize = Math.min(windowSize, recordCount);
	    this.frontCount = Math.min(frontCount, recordCount);
	    pageFirstKeys = new String[pageCount];
	    pageStartRecords = new int[pageCount];
	    
	    final Utf8LineReader iReader = new Utf8LineReader(new ResourceLocator((new StringBuffer(String.valueOf(basePath))).append("i").toString()).openStream(), encoding);
            String line;
            
            for(int j = 0; j < pageCount; j++)
            {
            	// Each line of i is a first key, a tab and the page's first record number; the
            	// line after the last page gives the largest key, which bounds seekTo.
            	int tabIndex = (line = iReader.readLine()).indexOf("\t");
                pageFirstKeys[j] = new String(line.substring(0, tabIndex));
                pageStartRecords[j] = Integer.parseInt(line.substring(tabIndex + 1));
            }
            
            lastKey = iReader.readLine();
            
            try {
				
            	iReader.close();
                
            } catch(Exception ex) {
				
            	Logger.log("IndexLoader", null, ex);
            }
            
            final  Utf8LineReader cReader = new Utf8LineReader(new ResourceLocator((new StringBuffer(String.valueOf(basePath))).append("CHARS").toString()).openStream(), encoding);
            
            // CHARS gives the collation alphabet on its first line and, after a skipped line, two
            // strings pairing extra characters with their alphabet equivalents by position.
            indexString = cReader.readLine();
                
            cReader.readLine();
            pattern = cReader.readLine(); 
            matchString = cReader.readLine();
            
            try
            {        
            	cReader.close();
            	
            } catch(Exception ex) {
                
            	Logger.log("IndexLoader", null, ex);
            }

            ring = new Ring();
            int i = 0;
                
            for(; i < this.windowSize; i++)
            {
               Node node = new Node(ring, new Record(maxRecordSize));
               
               // insert the new node after the head of the circular list and make it the head
               if(ring.head == null) {
            	   node.next = node;
            	   node.prev = node;
            	   
               } else {
            	   ring.head.next.prev = node;
            	   node.next = ring.head.next;
            	   ring.head.next = node;
            	   node.prev = ring.head;
               }
               
               ring.head = node;
            }
            
            // Starts with record 1 at headNode, so records wrapped from the end of the index fill
            // the part behind it.
            seekRecord(1);
   }

   
   /**
    * Binary search of keyString under compareKeys: returns the match index, or -(insertion point +
    * 1) when absent.
    */
   private int searchPage(final String[] keyString, final String key)
   {
	   int i = 0;
	   int j = keyString.length - 1;
      
	   while(i <= j)
      {
	   int k = i + j >> 1;
	   int comparison = compareKeys(key, keyString[k]);
         
	   if((k < 0)  ||  (k > j))
            
		   break;
         
	   if(comparison > 0) {
		   i = k + 1;
            
	   } else {
            
		   if(comparison < 0) {
			   j = k - 1;
               
		   } else
			   return k;
         }
      }
      
	  return -(i + 1);
   }

   
   private Record advance(int recordCount)
   {
	   try {
		   
		   Record record = null;
        
		    for(; recordCount > 0; recordCount--)
		    {
		    	// Each step loads into the oldest ring slot at ring.head; when the page runs out,
		    	// the next page, wrapping to 0, is opened and the load retried.
		    	if(!(record = ring.head.record).load(reader))
               
		    	{
		    		loadPage((currentPage + 1) % pageCount);
		    		record.load(reader);
		    	}
               
		    	if(listener != null)
		    	{
                  
		    	    // A listener returning true makes the record not count, so the loop reads one
		    	    // more.
		    	    if(listener.onRecord(record.getKey(), record.getValue()))
                     
		    	    recordCount++;
                }
               
		    	record.recordNumber = ++currentRecord;
		    	(ring).head = (ring).head.next;
		     }
        
		     // Returns the last record loaded, or null when the count is zero or less.
		     return record;
           
		  } catch (IOException ioex) {
		      throw new IndexException(ioex);
		  }
   }

   
   public final int getRecordNumber()
   {
	   return currentRecord;
   }

   
   private void loadPage(int startIndex)
   {
	   try
       {
		   if(reader != null) 
        
		   reader.close();    
              
           // Pages are resources named by their number under the base path; currentRecord is set
           // one before the page's first record so the next advance numbers it, e.g. a page
           // starting at 101 leaves 100.
           reader = new  Utf8LineReader(source.openForProtocol((new StringBuffer(String.valueOf(basePath))).append(startIndex).toString()), this.encoding);
           currentPage = startIndex;
           currentRecord = pageStartRecords[startIndex] - 1;
        
        } catch(IOException ioExc) {
        	throw new IndexException(ioExc);
        }
   }

   
   public final void seekTo(String key)
   {
      if(key == null)
    	  
         throw new IllegalArgumentException("null");
         
      // Keys past the last key leave the window unchanged.
      if(this.compareKeys(key, lastKey) <= 0) {
    	  
    	  
    	  int page = searchPage(this.pageFirstKeys, key); 
          
    	  // A miss yields the page before the insertion point; e.g. first keys a, f, m and key h
    	  // give -3, so page 1, while a key before a gives -1 and page 0.
    	  if(page < 0) {
        	  
        	  if(page == -1) {
        		  page = 0;
        		  
        	  } else {
        		  page = -page - 2;
        	  }
          }

         loadPage(page);
         
         // Reads forward to the first record whose key is not less than the target, which lands at
         // ring.head.prev.
         while(this.compareKeys(advance(1).getKey(), key) < 0)
            
         {
         }
         
         // Near the start of its page the ring lacks enough earlier records, so the window is
         // rebuilt by record number; otherwise the match becomes headNode and the ring already
         // holds its predecessors.
         if((currentRecord - pageStartRecords[currentPage]) < (windowSize - 1))        
        	 (this).seekRecord(currentRecord);          
         
         else {        	 
        	 headNode = currentNode = (ring).head.prev;
        	 offsetForward = offsetBack = windowSize - frontCount;
        	 advance(frontCount - 1);
         }
         
      }
   }

   
   private void seekRecord(int recordNumber)
   {
	   try
	   {
		   // Starts windowSize - frontCount records early so those fill the part behind headNode,
		   // wrapping below 1; e.g. record 1 with ring 20, visible 10 and 500 records starts at
		   // 491.
		   int startRecord = recordNumber - (windowSize - frontCount);
           
           if(startRecord <= 0)
           {
        	   startRecord += recordCount;
           }
           
           int page = (this).searchPageByRecord(this.pageStartRecords, startRecord);
           
           // A miss maps to the page whose first record precedes startRecord.
           if(page < 0)
               
        	   page = -page - 2;
           
           this.loadPage(page);
           int diff = startRecord - pageStartRecords[page];
           
           // skip the lines before the start record within the page
           if(diff > 0) {
        	   
        	   // Consumes characters until diff newlines are passed or the page ends, one line per
        	   // record; e.g. diff 2 skips two lines.
        	   while(true) {
        		   switch(reader.read())
        		   {
        		   
        		   	case -1:
        		   	
        		   		break;
        		   		
        		   	case 10:
        		   		if(--diff == 0)
        		   			break;
        		   		
        		   	default:
        		   		continue;
        		   
        		   }
        		   
        		   break;
        	   }
        	   
           }
           
           // Loads the records behind headNode, marks headNode at recordNumber with offset 0, then
           // loads the visible ones.
           currentRecord = startRecord - 1;
           this.advance(windowSize - frontCount);
           headNode = currentNode = ring.head;
           offsetForward = offsetBack = windowSize - frontCount;
           this.advance(frontCount);
           
	   } catch(IOException ioExc) {
	        Logger.log("IndexLoader", null, ioExc);
	        throw new IndexException(ioExc);
	   }
   }
      
   private int searchPageByRecord(int[] pageStartRecords, int recordNumber)
   
   {
	   int start = 0;
	   int end = pageStartRecords.length - 1;
      
	   while(start <= end)
      {
         int middle = start + end >> 1;
         int difference = recordNumber - pageStartRecords[middle];
         
         if(difference > 0) {
        	 start = middle + 1;
            
         } else {
            
        	 if(difference < 0) {
                
        		 end = middle - 1;
              
        	 } else
        		 return middle;
         }
      }
      
      return -(start + 1);
   }

   public final void move(int distance)
   {
	   
      if(distance < 0) {
         int distance2 = -distance;
         // Backward: the selection first moves toward headNode, and whatever remains scrolls the
         // window back.
         int max = Math.min(this.getOffset(), distance2);
         offsetForward -= max;
         for(int i = 0; i < max; i++)
         {
            currentNode = currentNode.prev;
         }

         int rest = distance2 - max;
         
         if(rest > 0) {
            
        	 // Too few records kept behind headNode means a reseek to headNode's record minus
        	 // rest, wrapping past 1; e.g. record 3 and rest 5 in 500 records gives 498.
        	 if(offsetBack < rest) {
        		 
        		 int remaining = this.getOffset();
        		 int index = headNode.record.recordNumber - rest;
               
        		 if(index <= 0) {
        			 index += recordCount;
        		 }
               
        		 this.seekRecord(index);
        		 offsetForward += remaining;                
        		 
        		 for(int i = 0; i < remaining; i++) {
        			 currentNode = ((currentNode).next);
        		 }
        		 
        		 return;
        	 }
         
        	 offsetBack -= rest;
        	 offsetForward -= rest;
         	 for(int i = 0; i < rest; i++) {
         		headNode = headNode.prev;  
         		currentNode = currentNode.prev;
         	 }
        }

      } else {

    	  	// Forward: the selection moves at most to the last visible slot; e.g. 10 visible,
    	  	// offset 7 and distance 5 move it 2 and scroll the window by 3.
    	  	int i = Math.min(frontCount - (this).getOffset() - 1, distance);
    	  	offsetForward += i;
          
    	  	for(int j = 0; j < i; j++) {
    	  		currentNode = currentNode.next;
    	  	}

    	  	int rest = distance - i;
          
    	  	if(rest > 0) {
             
    	  		// max is how many records the scroll needs beyond those already in the ring ahead
    	  		// of the visible part; e.g. ring 20, visible 10, offsetBack 10 and rest 3 read 3
    	  		// new records over the oldest, and offsetBack stays 10.
    	  		int max = offsetBack + rest + frontCount - windowSize;
             
    	  		if(max > 0) {
                  
    	  			advance(max);
    	  			int index = rest - max;
    	  			offsetBack += index;
    	  			offsetForward += index;
                  
    	  		} else {
                  
    	  			offsetBack += rest;
    	  			offsetForward += rest;
    	  		}
             
    	  		for(int j = 0; j < rest; j++) {
                  
    	  			headNode = ((headNode).next);
    	  			currentNode = ((currentNode).next);
    	  		}
    	  	}
       }
    }

   public final int getRecordCount()
   {
      return recordCount;
   }

   /**
    * Copies the visible keys into key, which needs at least frontCount slots, and returns the
    * selection's position among them.
    */
   public final int fillKeys(String[] key)
   {
	   Node node = headNode;
	   for(int j = 0; j < frontCount; j++)
      {
		   key[j] = node.record.getKey();
		   node = (node).next;
      }
      
	   return this.getOffset();
   }

   public final String currentValue()
   {
	   return currentNode.record.getValue();
   }

   public final int getOffset()
   {
	   return offsetForward - offsetBack;
   }

   public final String currentKey()
   {
	   return currentNode.record.getKey();
   }

   
   public final int getCacheSize()
   {
	   return frontCount;
   }
   
   
   /**
    * Compares by collation rank: a character's position in indexString, or for characters in
    * pattern, the rank of the matchString character at the same position.
    */
   private int compareKeys(String key1, String key2)
   {
      int index1;
      int index2;
      char chars1[] = key1.toCharArray();
      char chars2[] = key2.toCharArray();
      int length1 = chars1.length;
      int length2 = chars2.length;
      int localIndex1 = 0;
      int localIndex2 = 0;
      
      while((localIndex1 < chars1.length)  &&  (localIndex2 < chars2.length)) {
    	  
         index1 = indexString.indexOf(chars1[localIndex1]); 
         
         if(index1 < 0) { 
        	 index1 = pattern.indexOf(chars1[localIndex1]);
        	 
        	 if(index1 >= 0) {
        		 index1 = indexString.indexOf(matchString.charAt(index1));
        	 }
         }

         // characters outside the collation alphabet are skipped
         if(index1 < 0) {
        	 
        	 localIndex1++;
        	 length1--;
             
         } else {
        	 
        	 index2 = indexString.indexOf(chars2[localIndex2]);

                 if(index2 < 0) {
                	 
                	 index2 = pattern.indexOf(chars2[localIndex2]);
                    
                	 if(index2 >= 0) {
                		 index2 = indexString.indexOf(matchString.charAt(index2));
                	 }
                }

                 if(index2 < 0) {
                    
                	 localIndex2++;
                	 length2--;
              
                 } else {
                     
                	 if(index1 != index2) {
                        return index1 - index2;
                	 }
                	 
                	 localIndex1++;
                	 localIndex2++;
                 }
         }
      }
      
      // When one key runs out, length minus skipped characters decides, so "ab" against "abc"
      // gives -1.
      return length1 - length2;
   }
}
