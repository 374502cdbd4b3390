/*
 * Keeps a settings map and, from it, builds up to nine per-category profile maps plus a cache of
 * images read from locations named in the settings. applySettings is the only step here that fills
 * the profiles and the image cache, so it must run before the getters or loadImage report anything
 * but their defaults. Each getter reads one entry from its category's profile and returns null, 18
 * or true when that profile was never created. Every key into these maps is an index into a string
 * table that the static initializer builds once, before any method can run. load works on its own
 * and touches none of the shared state.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;

public  class ImageLoader{
	/**
	 * These five keys are final and are assigned only once, near the end of the static
	 * initializer, from fixed entries of the decoded table.
	 */
	public static final String nameKey;
	public static final String titleKey;
	public static final String urlKey;
	public static final String typeKey;
	public static final String sourceKey;
	/**
	 * Fallback returned by every get*Limit method, both when the category's profile is null and
	 * when the profile holds no limit entry.
	 */
	public static final int defaultLimit=18;
	/**
	 * applySettings replaces this wholesale. Before the first call it is the empty map created in
	 * the static initializer.
	 */
	public static ConfigMap settings;
	/**
	 * Each profile stays null until applySettings sees one of its keys. applySettings never resets
	 * a profile, so a second call adds to or overwrites entries in the existing map rather than
	 * starting from an empty one.
	 */
	public static ConfigMap pageProfile,mediaProfile,audioProfile,videoProfile,textProfile,imageProfile,fileProfile,networkProfile,storageProfile;
	/**
	 * Filled only by the image reads at the end of applySettings and read only through loadImage.
	 */
	private static ConfigMap imageCache;
   /**
    * Holds 89 decoded entries. Every map key used in this class is a fixed index into this table,
    * so reordering the table would silently change which setting each method reads.
    */
   private  static final String[] stringTable;

	/**
	 * The cast holds for the values applySettings stores here, since ImageIoUtil.readImage yields
	 * a BufferedImage.
	 */
	public static BufferedImage loadImage(String key){return (BufferedImage) imageCache.get(key);}
	/**
	 * Each category gets up to four optional steps: split a value into single characters, hand a
	 * string to the profile's load, parse a list of entries, and parse an extra map. Only page,
	 * media and audio have the fourth step. The image reads at the end run on every call.
	 */
	public static void applySettings(ConfigMap keyMap) {
		// The new map is stored before any parsing starts, so if a later step throws, settings
		// still holds the new map while the profiles are only partly updated.
		settings=keyMap;
		ConfigMap map=settings;
		// split("") gives one element per character, so "abc" becomes {"a","b","c"}. If the value
		// read here is absent, split throws NullPointerException, and none of the later steps or
		// image reads run.
		if(map.containsKey(stringTable[11])){
			// A profile is created only when one of its keys is present, so a category with no
			// settings keeps a null profile and its getters return defaults.
			if(pageProfile==null) pageProfile=new ConfigMap();
			 pageProfile.put(stringTable[82], ((String)map.get(stringTable[3])).split(""));
		}
		if(map.containsKey(stringTable[13])){
			if(pageProfile==null) pageProfile=new ConfigMap();
			// None of the other steps in this method puts the limit, title or active entries that
			// the getters read. In this method, those entries can reach a profile only through
			// this load.
			pageProfile.load((String) map.get(stringTable[86]));
		}
		if(map.containsKey(stringTable[71])){
			if(pageProfile==null) pageProfile=new ConfigMap();
			String instr=(String) map.get(stringTable[37]);
			// Unlike the split step, a missing value is tolerated here: the profile simply gets no
			// entry list.
			if(instr!=null){
				ArrayList information=ConfigParser.parseList(instr);
				pageProfile.put(stringTable[48], information);
			}
		}
		if(map.containsKey(stringTable[2])){
			if(pageProfile==null) pageProfile=new ConfigMap();
			// The parsed map becomes the profile's extra map, which getPageExtra returns.
			ConfigMap map_=ConfigParser.parseMap((String) map.get(stringTable[16]));
			pageProfile.put(stringTable[24], map_);
		}
		if(map.containsKey(stringTable[40])){
			// The media steps follow the page steps one for one and write into mediaProfile.
			if(mediaProfile==null) mediaProfile=new ConfigMap();
			mediaProfile.put(stringTable[82], ((String)map.get(stringTable[85])).split(""));
		}
		if(map.containsKey(stringTable[84])){
			if(mediaProfile==null) mediaProfile=new ConfigMap();
			mediaProfile.load((String) map.get(stringTable[75]));
		}
		if(map.containsKey(stringTable[18])){
			if(mediaProfile==null) mediaProfile=new ConfigMap();
			String instr=(String) map.get(stringTable[59]);
			if(instr!=null){
				ArrayList information=ConfigParser.parseList(instr);
				mediaProfile.put(stringTable[48], information);
			}
		}
		if(map.containsKey(stringTable[9])){
			if(mediaProfile==null) mediaProfile=new ConfigMap();
			ConfigMap map_=ConfigParser.parseMap((String) map.get(stringTable[27]));
			mediaProfile.put(stringTable[24], map_);
		}
		
		if(map.containsKey(stringTable[60])){
			// The audio steps follow the same four-step pattern and write into audioProfile.
			if(audioProfile==null) audioProfile=new ConfigMap();
			audioProfile.put(stringTable[82], ((String)map.get(stringTable[76])).split(""));
		}
		if(map.containsKey(stringTable[30])){
			if(audioProfile==null) audioProfile=new ConfigMap();
			audioProfile.load((String) map.get(stringTable[10]));
		}
		if(map.containsKey(stringTable[4])){
			if(audioProfile==null) audioProfile=new ConfigMap();
			String instr=(String) map.get(stringTable[49]);
			if(instr!=null){
				ArrayList information=ConfigParser.parseList(instr);
				audioProfile.put(stringTable[48], information);
			}
		}
		if(map.containsKey(stringTable[41])){
			if(audioProfile==null) audioProfile=new ConfigMap();
			ConfigMap lst=ConfigParser.parseMap((String) map.get(stringTable[79]));
			audioProfile.put(stringTable[24], lst);
		}
		
		if(map.containsKey(stringTable[23])){
			// From video onward, each category has only the split, load and list steps, and this
			// method stores no extra map for it.
			if(videoProfile==null) videoProfile=new ConfigMap();
			videoProfile.put(stringTable[82], ((String)map.get(stringTable[63])).split(""));
			((String)map.get(stringTable[63])).split("");
		}
		if(map.containsKey(stringTable[19])){
			if(videoProfile==null) videoProfile=new ConfigMap();
			videoProfile.load((String) map.get(stringTable[64]));
		}
		if(map.containsKey(stringTable[46])){
			if(videoProfile==null) videoProfile=new ConfigMap();
			String instr=(String) map.get(stringTable[78]);
			if(instr!=null){
				ArrayList information=ConfigParser.parseList(instr);
				videoProfile.put(stringTable[48], information);
			}
		}
		if(map.containsKey(stringTable[50])){
			// Text steps. Because no extra map is put here, getTextExtra finds one only if some
			// other writer placed it in textProfile.
			if(textProfile==null) textProfile=new ConfigMap();
			textProfile.put(stringTable[82], ((String)map.get(stringTable[51])).split(""));
			((String)map.get(stringTable[51])).split("");
		}
		if(map.containsKey(stringTable[32])){
			if(textProfile==null) textProfile=new ConfigMap();
			textProfile.load((String) map.get(stringTable[1]));
		}
		if(map.containsKey(stringTable[62])){
			if(textProfile==null) textProfile=new ConfigMap();
			String instr=(String) map.get(stringTable[12]);
			if(instr!=null){
				ArrayList information=ConfigParser.parseList(instr);
				textProfile.put(stringTable[48], information);
			}
		}
		if(map.containsKey(stringTable[14])){
			// Image-category steps write into imageProfile. This profile is separate from
			// imageCache, which the reads below fill.
			if(imageProfile==null) imageProfile=new ConfigMap();
			imageProfile.put(stringTable[82], ((String)map.get(stringTable[38])).split(""));
			((String)map.get(stringTable[38])).split("");
		}
		if(map.containsKey(stringTable[8])){
			if(imageProfile==null) imageProfile=new ConfigMap();
			imageProfile.load((String) map.get(stringTable[20]));
		}
		if(map.containsKey(stringTable[29])){
			if(imageProfile==null) imageProfile=new ConfigMap();
			String instr=(String) map.get(stringTable[67]);
			if(instr!=null){
				ArrayList information=ConfigParser.parseList(instr);
				imageProfile.put(stringTable[48], information);
			}
		}
		
		if(map.containsKey(stringTable[69])){
			// File-category steps write into fileProfile using the same three-step pattern.
			if(fileProfile==null) fileProfile=new ConfigMap();
			fileProfile.put(stringTable[82], ((String)map.get(stringTable[68])).split(""));
			((String)map.get(stringTable[68])).split("");
		}
		if(map.containsKey(stringTable[72])){
			if(fileProfile==null) fileProfile=new ConfigMap();
			fileProfile.load((String) map.get(stringTable[21]));
		}
		if(map.containsKey(stringTable[44])){
			if(fileProfile==null) fileProfile=new ConfigMap();
			String instr=(String) map.get(stringTable[15]);
			if(instr!=null){
				ArrayList information=ConfigParser.parseList(instr);
				fileProfile.put(stringTable[48], information);
			}
		}
		
		if(map.containsKey(stringTable[22])){
			// Network-category steps write into networkProfile.
			if(networkProfile==null) networkProfile=new ConfigMap();
			networkProfile.put(stringTable[82], ((String)map.get(stringTable[47])).split(""));
			((String)map.get(stringTable[47])).split("");
		}
		if(map.containsKey(stringTable[52])){
			if(networkProfile==null) networkProfile=new ConfigMap();
			networkProfile.load((String) map.get(stringTable[57]));
		}
		if(map.containsKey(stringTable[81])){
			if(networkProfile==null) networkProfile=new ConfigMap();
			String instr=(String) map.get(stringTable[28]);
			if(instr!=null){
				ArrayList information=ConfigParser.parseList(instr);
				networkProfile.put(stringTable[48], information);
			}
		}
		if(map.containsKey(stringTable[25])){
			// Storage-category steps. This is the last profile group before the image reads.
			if(storageProfile==null) storageProfile=new ConfigMap();
			storageProfile.put(stringTable[82], ((String)map.get(stringTable[17])).split(""));
			((String)map.get(stringTable[17])).split("");
		}
		if(map.containsKey(stringTable[87])){
			if(storageProfile==null) storageProfile=new ConfigMap();
			storageProfile.load((String) map.get(stringTable[61]));
		}
		if(map.containsKey(stringTable[5])){
			if(storageProfile==null) storageProfile=new ConfigMap();
			String instr=(String) map.get(stringTable[83]);
			if(instr!=null){
				ArrayList information=ConfigParser.parseList(instr);
				storageProfile.put(stringTable[48], information);
			}
		}
		//images
		imageCache.put(stringTable[73], ImageIoUtil.readImage(ResourceLocator.toUrl((String) map.get(stringTable[56]))));
		// Each read resolves a location string from the settings to a URL, decodes the image and
		// caches it under a fixed key, replacing any image cached by an earlier call. This happens
		// whether or not any profile key was present.
		imageCache.put(stringTable[53], ImageIoUtil.readImage(ResourceLocator.toUrl((String) map.get(stringTable[31]))));
		imageCache.put(stringTable[65], ImageIoUtil.readImage(ResourceLocator.toUrl((String) map.get(stringTable[54]))));
		imageCache.put(stringTable[42], ImageIoUtil.readImage(ResourceLocator.toUrl((String) map.get(stringTable[43]))));
		imageCache.put(stringTable[34], ImageIoUtil.readImage(ResourceLocator.toUrl((String) map.get(stringTable[74]))));
	}
	/**
	 * Returns the character array stored by applySettings, or null when the profile is missing or
	 * never received one.
	 */
	public static String[] getPageParts() {return pageProfile==null?null:(String[])pageProfile.get(stringTable[82]);}
	/**
	 * Traced cases: a null profile gives 18; a profile without the limit entry gives 18; a stored
	 * "25" gives 25. A non-numeric stored value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public static int getPageLimit() {return pageProfile==null?defaultLimit:pageProfile.containsKey(stringTable[36])?Integer.parseInt((String) pageProfile.get(stringTable[36])):defaultLimit;}
		/**
		 * && binds tighter than ?:, so this reads as (has flag && flag equals the fixed string,
		 * ignoring case) ? false : true. A missing profile or a missing flag therefore counts as
		 * active.
		 */
		public static boolean isPageActive() {return pageProfile==null?true:pageProfile.containsKey(stringTable[33])&&((String)pageProfile.get(stringTable[0])).equalsIgnoreCase(stringTable[26])?false:true;}
		public static String getPageTitle() {return pageProfile==null?null:(String)pageProfile.get(stringTable[39]);}
		/**
		 * The cast is unchecked because parseList returns a raw ArrayList. An element that is not
		 * a ConfigMap fails only when the caller reads it.
		 */
		public static ArrayList<ConfigMap> getPageEntries(){return pageProfile==null?null:(ArrayList<ConfigMap>)pageProfile.get(stringTable[48]);}
		public static ConfigMap getPageExtra() {return pageProfile==null?null:(ConfigMap)pageProfile.get(stringTable[24]);}
		
	/**
	 * The media getters mirror the page ones, except that isMediaActive compares against a
	 * different table entry.
	 */
	public static String[] getMediaParts() {return mediaProfile==null?null:(String[])mediaProfile.get(stringTable[82]);}
	public static int getMediaLimit() {return mediaProfile==null?defaultLimit:mediaProfile.containsKey(stringTable[36])?Integer.parseInt((String) mediaProfile.get(stringTable[36])):defaultLimit;}
		public static boolean isMediaActive() {return mediaProfile==null?true:mediaProfile.containsKey(stringTable[0])&&((String)mediaProfile.get(stringTable[0])).equalsIgnoreCase(stringTable[35])?false:true;}
		public static String getMediaTitle() {return mediaProfile==null?null:(String)mediaProfile.get(stringTable[66]);}
		public static ArrayList<ConfigMap> getMediaEntries(){return mediaProfile==null?null:(ArrayList<ConfigMap>)mediaProfile.get(stringTable[48]);}
		public static ConfigMap getMediaExtra() {return mediaProfile==null?null:(ConfigMap)mediaProfile.get(stringTable[24]);}
	
	/**
	 * The audio getters share the page and media pattern, including an extra-map getter.
	 */
	public static String[] getAudioParts() {return audioProfile==null?null:(String[])audioProfile.get(stringTable[82]);}
	public static int getAudioLimit() {return audioProfile==null?defaultLimit:audioProfile.containsKey(stringTable[36])?Integer.parseInt((String) audioProfile.get(stringTable[36])):defaultLimit;}
		public static boolean isAudioActive() {return audioProfile==null?true:audioProfile.containsKey(stringTable[0])&&((String)audioProfile.get(stringTable[0])).equalsIgnoreCase(stringTable[35])?false:true;}
		public static String getAudioTitle() {return audioProfile==null?null:(String)audioProfile.get(stringTable[66]);}
		public static ArrayList<ConfigMap> getAudioEntries(){return audioProfile==null?null:(ArrayList<ConfigMap>)audioProfile.get(stringTable[48]);}
		public static ConfigMap getAudioExtra() {return audioProfile==null?null:(ConfigMap)audioProfile.get(stringTable[24]);}
	
	/**
	 * Video has no extra-map getter, matching applySettings, which stores none for this category.
	 */
	public static String[] getVideoParts() {return videoProfile==null?null:(String[])videoProfile.get(stringTable[82]);}
	public static int getVideoLimit() {return videoProfile==null?defaultLimit:videoProfile.containsKey(stringTable[36])?Integer.parseInt((String) videoProfile.get(stringTable[36])):defaultLimit;}
		public static boolean isVideoActive() {return videoProfile==null?true:videoProfile.containsKey(stringTable[0])&&((String)videoProfile.get(stringTable[0])).equalsIgnoreCase(stringTable[35])?false:true;}
		public static String getVideoTitle() {return videoProfile==null?null:(String)videoProfile.get(stringTable[66]);}
		public static ArrayList<ConfigMap> getVideoEntries(){return videoProfile==null?null:(ArrayList<ConfigMap>)videoProfile.get(stringTable[88]);}
		
	/**
	 * The text getters follow the same pattern. Their null, 18 and true defaults apply until
	 * applySettings creates textProfile.
	 */
	public static String[] getTextParts() {return textProfile==null?null:(String[])textProfile.get(stringTable[82]);}
	public static int getTextLimit() {return textProfile==null?defaultLimit:textProfile.containsKey(stringTable[36])?Integer.parseInt((String) textProfile.get(stringTable[36])):defaultLimit;}
		public static boolean isTextActive() {return textProfile==null?true:textProfile.containsKey(stringTable[0])&&((String)textProfile.get(stringTable[0])).equalsIgnoreCase(stringTable[35])?false:true;}
		public static String getTextTitle() {return textProfile==null?null:(String)textProfile.get(stringTable[66]);}
		public static ArrayList<ConfigMap> getTextEntries(){return textProfile==null?null:(ArrayList<ConfigMap>)textProfile.get(stringTable[48]);}
		public static ConfigMap getTextExtra() {return textProfile==null?null:(ConfigMap)textProfile.get(stringTable[24]);}
		
	/**
	 * The image-category getters read imageProfile, not the image cache.
	 */
	public static String[] getImageParts() {return imageProfile==null?null:(String[])imageProfile.get(stringTable[82]);}
	public static int getImageLimit() {return imageProfile==null?defaultLimit:imageProfile.containsKey(stringTable[58])?Integer.parseInt((String) imageProfile.get(stringTable[36])):defaultLimit;}
		public static boolean isImageActive() {return imageProfile==null?true:imageProfile.containsKey(stringTable[0])&&((String)imageProfile.get(stringTable[0])).equalsIgnoreCase(stringTable[35])?false:true;}
		public static String getImageTitle() {return imageProfile==null?null:(String)imageProfile.get(stringTable[66]);}
		public static ArrayList<ConfigMap> getImageEntries(){return imageProfile==null?null:(ArrayList<ConfigMap>)imageProfile.get(stringTable[48]);}
	
		/**
		 * The file getters have no extra-map getter.
		 */
		public static String[] getFileParts() {return fileProfile==null?null:(String[])fileProfile.get(stringTable[82]);}
		public static int getFileLimit() {return fileProfile==null?defaultLimit:fileProfile.containsKey(stringTable[36])?Integer.parseInt((String) fileProfile.get(stringTable[36])):defaultLimit;}
			public static boolean isFileActive() {return fileProfile==null?true:fileProfile.containsKey(stringTable[0])&&((String)fileProfile.get(stringTable[0])).equalsIgnoreCase(stringTable[35])?false:true;}
			public static String getFileTitle() {return fileProfile==null?null:(String)fileProfile.get(stringTable[66]);}
			public static ArrayList<ConfigMap> getFileEntries(){return fileProfile==null?null:(ArrayList<ConfigMap>)fileProfile.get(stringTable[48]);}
			
		/**
		 * The network getters return null, 18 and true while networkProfile is null.
		 */
		public static String[] getNetworkParts() {return networkProfile==null?null:(String[])networkProfile.get(stringTable[82]);}
		public static int getNetworkLimit() {return networkProfile==null?defaultLimit:networkProfile.containsKey(stringTable[36])?Integer.parseInt((String) networkProfile.get(stringTable[36])):defaultLimit;}
			public static boolean isNetworkActive() {return networkProfile==null?true:networkProfile.containsKey(stringTable[0])&&((String)networkProfile.get(stringTable[0])).equalsIgnoreCase(stringTable[35])?false:true;}
			public static String getNetworkTitle() {return networkProfile==null?null:(String)networkProfile.get(stringTable[66]);}
			public static ArrayList<ConfigMap> getNetworkEntries(){return networkProfile==null?null:(ArrayList<ConfigMap>)networkProfile.get(stringTable[48]);}
			public static ConfigMap getNetworkExtra() {return networkProfile==null?null:(ConfigMap)networkProfile.get(stringTable[77]);}
			
		/**
		 * The storage getters complete the set, and they too fall back to defaults when
		 * storageProfile is null.
		 */
		public static String[] getStorageParts() {return storageProfile==null?null:(String[])storageProfile.get(stringTable[70]);}
		public static int getStorageLimit() {return storageProfile==null?defaultLimit:storageProfile.containsKey(stringTable[36])?Integer.parseInt((String) storageProfile.get(stringTable[36])):defaultLimit;}
			public static boolean isStorageActive() {return storageProfile==null?true:storageProfile.containsKey(stringTable[0])&&((String)storageProfile.get(stringTable[0])).equalsIgnoreCase(stringTable[35])?false:true;}
			public static String getStorageTitle() {return storageProfile==null?null:(String)storageProfile.get(stringTable[66]);}
			public static ArrayList<ConfigMap> getStorageEntries(){return storageProfile==null?null:(ArrayList<ConfigMap>)storageProfile.get(stringTable[48]);}
			public static ConfigMap getStorageExtra() {return storageProfile==null?null:(ConfigMap)storageProfile.get(stringTable[24]);}
		
		
	static {
      // There are 89 slots, one for each index from 0 to 88, the highest index any method uses.
      String[] nameTable=new String[89];
      int count=0;
      // Decoding state: key holds the packed records, index is the read position, chunk is the
      // length of the next record, and count is the next free slot in nameTable.
      String key="";
      int length="".length();
      // '\b' has the value 8, so the first record is 8 characters long. Every later record's
      // length is read from the character just before it.
      int chunk='\b';
      int index=-1;
      int mask;
      String temp;
      int id;
      
	      parse:
		      while(true){
		      	// The first segment is decoded with mask 66 and the second with mask 90. The mask
		      	// is XORed into each of the seven per-position constants.
		      	mask=66;
		      	// ++index moves past the previous length character, so each record starts one
		      	// position after its length.
		      	temp=key.substring(++index,index+chunk);
		      	id=-1;
		      	while(true){
		      		char [] chars=temp.toCharArray();
		      		int i=0;
		      		// each character is xored with the mask and a key cycling over seven values
		      		do{
				      	switch(i%7){
					      	case 0:chars[i]^=mask^105;break;
					      	case 1:chars[i]^=mask^110;break;
					      	case 2:chars[i]^=mask^13;break;
					      	case 3:chars[i]^=mask^89;break;
					      	case 4:chars[i]^=mask^56;break;
					      	case 5:chars[i]^=mask^40;break;
					      	default:chars[i]^=mask^100;
					      }
				      	i++;
		      		}while(i<chars.length);
				      	// Interning makes each decoded entry the same instance as any equal string
				      	// literal elsewhere.
				      	nameTable[count++]=new String(chars).intern();
				      	// After a record, index points at the next length character. If data
				      	// remains, that character becomes the next chunk, and the first segment
				      	// loops back through the outer label.
				      	if((index+=chunk)<length){
					      	chunk=key.charAt(index);
					      	if(id==-1)continue parse;
				      	}else if(id==-1){
					      	key="";
					      	length="".length();
					      	chunk=',';
					      	index=-1;
				      	}else break parse;
					// id set to 0 marks the second segment, so running out of data there ends
					// decoding instead of switching again.
					mask=90;
					temp=key.substring(++index,index+chunk);
					id=0;
		      	}
		      }
	      // The table is published only after every entry is decoded, so the key assignments below
	      // read finished strings.
	      stringTable=nameTable;
	      nameKey=stringTable[55];
	      urlKey=stringTable[6];
	      typeKey=stringTable[80];
	      sourceKey=stringTable[45];
	      titleKey=stringTable[7];
   
		// This is the starting state: empty settings, every profile null and an empty image cache.
		// Any getter called before applySettings returns its default.
		settings=new ConfigMap();
		pageProfile=null;mediaProfile=null;audioProfile=null;videoProfile=null;textProfile=null;imageProfile=null;fileProfile=null;networkProfile=null;storageProfile=null;
		imageCache=new ConfigMap();
	}

	/** The image at {@code url} scaled to {@code size} pixels high (keeping its proportions), or null when it cannot be read. */
	public static BufferedImage load(URL url, int size){
		// Returns null when the image cannot be read, before any size arithmetic is done.
		BufferedImage image=ImageIoUtil.readImage(url);
		if(image==null) return null;
		// The width keeps the proportions using integer division. A 400×200 image at size 50 gives
		// 400*50/200 = 100. Math.max keeps the width at least 1: a 10×1000 image at size 50 would
		// compute 0 and becomes 1.
		int width=Math.max(1, image.getWidth()*size/image.getHeight());
		return ImageIoUtil.scale(image, width, size);
	}
}
