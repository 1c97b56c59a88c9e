/*
 * Holds per-level scrolling-map data. The constructor loads the level's background images and sets
 * the starting speed. The public tables give, for each level row, where the map changes, which
 * image comes next and at what speed. Nothing in this class advances that state.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Image;

public final class Stage {
	int step = 0;
	Image[] mapImages;
	int levelIndex;
	Image firstImage;
	Image currentImage;
  	public int mapIndex = 0;
  	/**
  	 * Each table has one row per level, indexed by levelIndex; rows 0 to 3 hold 16 entries and
  	 * rows 4 to 7 hold 9. The three tables line up entry by entry, and mapChangeAt values rise
  	 * within each row.
  	 */
  	public int[][] mapChangeAt = { 
    	{8, 9, 14, 15, 24, 25, 31, 32, 40, 41, 46, 47, 55, 56, 62, 63 }, 
    	{8, 9, 14, 15, 24, 25, 31, 32, 40, 41, 46, 47, 55, 56, 62, 63 }, 
    	{8, 9, 14, 15, 24, 25, 31, 32, 40, 41, 46, 47, 55, 56, 62, 63 }, 
    	{8, 9, 14, 15, 24, 25, 31, 32, 40, 41, 46, 47, 55, 56, 62, 63 }, 
    	{5, 8, 16, 24, 32, 40, 55, 60, 70 }, 
    	{5, 8, 16, 24, 32, 40, 55, 60, 70 }, 
    	{5, 8, 16, 24, 32, 40, 55, 60, 70 }, 
    	{5, 8, 16, 24, 32, 40, 55, 60, 70 }
  	};

  	/**
  	 * Values index mapImages: 0 to 3 in rows 0 to 3, where four images are loaded, and 0 to 2 in
  	 * rows 4 to 7, where three are.
  	 */
  	public int[][] mapOrder = { 
    	{1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0 }, 
    	{1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0 }, 
    	{1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0 }, 
    	{1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0 }, 
    	{1, 2, 1, 2, 1, 0, 2, 1, 0 }, 
    	{1, 2, 1, 2, 1, 0, 2, 1, 0 }, 
    	{1, 2, 1, 2, 1, 0, 2, 1, 0 }, 
    	{1, 2, 1, 2, 1, 0, 2, 1, 0 }
  	};

  	public int[][] mapSpeeds = { 
    	{8, 8, 8, 8, 8, 12, 12, 12, 12, 12, 16, 16, 16, 16, 16, 16 }, 
    	{8, 8, 8, 8, 8, 12, 12, 12, 12, 12, 16, 16, 16, 16, 16, 16 }, 
    	{8, 8, 8, 8, 8, 12, 12, 12, 12, 12, 16, 16, 16, 16, 16, 16 }, 
    	{8, 8, 8, 8, 8, 12, 12, 12, 12, 12, 16, 16, 16, 16, 16, 16 }, 
      	{8, 8, 8, 12, 12, 12, 16, 16, 16 }, 
      	{8, 8, 8, 12, 12, 12, 16, 16, 16 }, 
      	{8, 8, 8, 12, 12, 12, 16, 16, 16 }, 
      	{8, 8, 8, 12, 12, 12, 16, 16, 16 }
	};

  	public int mapsPassed;

	int targetSpeed;

  	public int speed;

  	/**
  	 * level must be 1 to 8, the only values that allocate mapImages.
  	 */
  	public Stage(Midlet owner, int mode, int level) {
		this.targetSpeed = 0;
    	this.speed = 8;
	
		switch (level) {
			case 1:
			case 2:
			case 3:
			case 4:
				mapImages = new Image[4];
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				mapImages = new Image[3];
		}
		// Converts the 1-based level to the 0-based table row; for example, level 5 gives row 4.
		levelIndex = level - 1;

		for (int c = 0; c < mapImages.length; c++) {
			switch (level) {
				case 1:
				case 2:
				case 3:
				case 4:
					// Levels 1 to 4 load map1/map0 to map1/map3, and levels 5 to 8 load map2/map0
					// to map2/map2.
					mapImages[c] = GameUtil.loadImage("map1/map"+c);
					break;
		        case 5:
				case 6:
				case 7:
				case 8:
		  	    	mapImages[c] = GameUtil.loadImage("map2/map"+c);
			}
		}

		firstImage = mapImages[0];
		currentImage = firstImage;

		step = 0;
		mapIndex = 0;
		// Starts at the base speed of 8, which matches the first entry of every mapSpeeds row.
		targetSpeed = speed;
	}
}
