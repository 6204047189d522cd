/*
 * Runs the receipt lookup puzzle screen: the player sets a shape, color and size in each of three
 * rows, and submitting turns the nine choices into a nine-letter code that is looked up in a
 * receipt table loaded from text files. Button clicks and the space key go through buttonClicked,
 * the select methods and doSubmit, which update the shared selectionIndex grid and the receipt
 * text sprites. render then draws the highlight frame and each row's chosen image above the
 * group's own children. One fixed code solves the puzzle, records a game event and plays a
 * voiceover; destroy releases sound players, the key proxy registration and the sprites drawn
 * outside the group.
 */
package com.oblarix.lawandorder.puzzle.receipt;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LKeyProxy;
import com.oblarix.api.renderapi.LKeyProxyListener;
import com.oblarix.api.renderapi.LRenderCanvas;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.navbar.LNavBar;
import com.oblarix.lawandorder.navbar.LNavBarListener;
import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LFont;
import com.oblarix.lawandorder.util.LTextCache;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Acts as its own listener for the nav bar, buttons, keys and sounds, so every callback below
 * lands on this instance.
 */
public class LReceiptPuzzle extends LDisplayGroup implements LNavBarListener, LButtonListener, LKeyProxyListener, LSoundListener
{

	private LNavBar navBar;
	private LSprite bgSprite;
	private LButton exitButton;
	private LSoundPlayer soundPlayer;
	
	private LButton submitButton;
	private LButton[] shapeButtons;
	private LButton[] colorButtons;
	private LButton[] sizeButtons;
	
	private LSprite[][] shapeButtonStates;
	private LSprite[][] colorButtonStates;
	private LSprite[][] sizeButtonStates;
	
	private LButton[] fieldButtons;
	private LSprite selectFieldMask;
	private LSprite[][][] selectedComboImages;
	/**
	 * Indexed [shape][color][size]: shape 0 circle, 1 triangle, 2 square; color 0 red, 1 blue, 2
	 * yellow; size 0 S, 1 M, 2 L. selectionIndex, the button handlers and the letters in doSubmit
	 * use these same index meanings, so all of them must change together.
	 */
	private String[][][] selectedComboPaths  = {    
													{{"circle_red_S.tga","circle_red_M.tga","circle_red_L.tga"}, 
													{"circle_blue_S.tga","circle_blue_M.tga","circle_blue_L.tga"}, 
													{"circle_yellow_S.tga","circle_yellow_M.tga","circle_yellow_L.tga"}}, 
													
													{{"triangle_red_S.tga","triangle_red_M.tga","triangle_red_L.tga"}, 
													{"triangle_blue_S.tga","triangle_blue_M.tga","triangle_blue_L.tga"}, 
													{"triangle_yellow_S.tga","triangle_yellow_M.tga","triangle_yellow_L.tga"}}, 
													
													{{"square_red_S.tga","square_red_M.tga","square_red_L.tga"}, 
													{"square_blue_S.tga","square_blue_M.tga","square_blue_L.tga"}, 
													{"square_yellow_S.tga","square_yellow_M.tga","square_yellow_L.tga"}}  };
	
	/**
	 * Row-by-attribute grid: selectionIndex[row][0] is the shape, [1] the color and [2] the size,
	 * with rows 0 top, 1 middle, 2 bottom. Every value must stay in 0..2 because render indexes
	 * selectedComboImages with them directly.
	 */
	private int[][] selectionIndex;				
	/**
	 * The row that shape, color and size clicks write to; only selectField changes it.
	 */
	private int selectedCombo = 0;
	/**
	 * Y position of the highlight frame for each row, one pixel above the matching field button
	 * (147, 233, 319), so the frame surrounds it.
	 */
	private int[] selectedFrameY = {146,232,318};
	
	/**
	 * receiptDB maps a nine-letter code to "itemId|price|date|customer"; itemDB maps an item id to
	 * its display name.
	 */
	private Hashtable receiptDB,itemDB;
	/**
	 * Once true, the space key no longer submits; the submit button is disabled separately.
	 */
	private boolean isSolved = false;
	
	private LTextSprite itemName;
	private LTextSprite itemPrice;
	private LTextSprite date;
	private LTextSprite customer;
	private LTextSprite shipping;
	private LTextSprite shippingAddress;
	private LTextSprite shippingAddress2;
	private LSprite itemImageSprite=null;
	/**
	 * Makes the intro voiceover logic in render run only on the first frame.
	 */
	private boolean audioCheck = true;
		
	public LReceiptPuzzle()
	{
		super("receipt",0);
		
		navBar = new LNavBar();
		navBar.setListener(this);
		addDisplayObject( navBar );
		
		bgSprite = new LSprite("bg", 0, "data/puzzle/receipt/receiptBG.bmp");
		addDisplayObject( bgSprite );
		
		this.submitButton = new LButton("submit", 10, "data/puzzle/receipt/submit", 350, 420, this);
		addDisplayObject(submitButton);
		
		this.exitButton = new LButton("exit", 10, "data/scenes/cursors/exit", 20, 425, this);
		addDisplayObject(exitButton);
		
		// setup must run before the first render, which reads selectFieldMask, selectionIndex and
		// the combo images that setup creates.
		setup();
		setupDB();
		// destroy unregisters this again.
		LKeyProxy.get().register( this );
				
	} 
	
	/**
	 * Dispatches on the end of the name. Field buttons end in "Field" and the choice buttons end
	 * in "_shape", "_color" or "_size". Every path except exit first calls clear, so a previous
	 * lookup result disappears before the selection changes. Exit reopens the gift shop search
	 * scene.
	 */
	public void buttonClicked(String name) 
	{
    	if(name.endsWith("Field"))
    	{
        	clear();
        	selectField(name);
    	}
		else if(name.endsWith("shape"))
    	{
    		clear();
        	selectShape(name);
    	}
    	else if(name.endsWith("color"))
    	{
    		clear();
        	selectColor(name);
    	}
    	else if(name.endsWith("size"))
    	{
    		clear();
        	selectSize(name);
    	}
		else if(name.equalsIgnoreCase("submit"))
    	{
    		clear();
        	doSubmit();
        }	
        else if ( name.equalsIgnoreCase("exit"))
        {
        	LGameState.openSearchScene(new String[]{"gift_shop"});
        }
	}
	
	/**
	 * Resets the four lookup labels to their bare captions and drops the item image; the shipping
	 * lines keep their text.
	 */
	private void clear()
	{
        itemName.setText(LTextCache.getString("receiptpuzzle_item")+": ");
        itemPrice.setText(LTextCache.getString("receiptpuzzle_price")+": ");
        date.setText(LTextCache.getString("receiptpuzzle_date")+": ");
        customer.setText(LTextCache.getString("receiptpuzzle_customer")+": ");
        if (itemImageSprite!=null)
        {
        	 itemImageSprite.destroy();
        	 itemImageSprite = null;
        }	
    }
    
    /**
     * Also destroys the 27 combo images and the selection frame. These are never passed to
     * addDisplayObject, so they are released here by hand.
     */
    public void destroy()
    {		
		if ( soundPlayer != null )
		{
			soundPlayer.destroy();
		}
		if (itemImageSprite!=null)
        {
        	 itemImageSprite.destroy();
        }	
		soundPlayer = null;
		LKeyProxy.get().unregister( this );
		// The 3×3×3 loop must match the size of selectedComboImages built in setup.
		for(int i = 0; i<3; i++)
			for(int j = 0; j<3; j++)
				for(int k = 0; k<3; k++)
					selectedComboImages[i][j][k].destroy();
		selectFieldMask.destroy();
		super.destroy();
	}
	
	/**
	 * Builds the code column by column: the shape letters for the top, middle and bottom rows,
	 * then the three color letters, then the three size letters. With the starting selection the
	 * code is "CTSRBYSML". Small size gives "S" just like square shape; the position in the code
	 * keeps them apart.
	 */
	private void doSubmit() 
	{
		String code = "";
		// The old image is dropped before the lookup, so a miss leaves no stale picture.
		if (itemImageSprite!=null)
		{
			itemImageSprite.destroy();
			itemImageSprite = null;
		}
    	
    	for(int i=0; i<3;i++)
    	{
        	
        	// Each switch adds one letter per row, so valid selections always give nine letters.
        	switch(selectionIndex[i][0])
        	{
    			case 0:
    				code += "C";
    			break;
            
        		case 1:
        			code += "T";
        		break;
            
        		case 2:
        			code += "S";
        		break;
   		}
		}
    	
    	for(int i=0; i<3;i++)
    	{
        	
        	switch(selectionIndex[i][1])
        	{
    			case 0:
    				code += "R";
    			break;
            
        		case 1:
        			code += "B";
        		break;
            
        		case 2:
        			code += "Y";
        		break;
   	     	}
    	}
    	
    	for(int i=0; i<3;i++)
    	{
        	
        	switch(selectionIndex[i][2])
        	{
    			case 0:
    				code += "S";
    			break;
            
        		case 1:
        			code += "M";
        		break;
            
        		case 2:
        			code += "L";
        		break;
   	     	}
    	}
    	String itemId;
    	// The one solving code: top row triangle/blue/large, middle circle/yellow/large, bottom
    	// square/red/small. It is checked before the table, so it wins even if receiptDB has the
    	// same key. The result is fixed texts and the DOLL image.
    	if(code.equalsIgnoreCase("TCSBYRLLS"))
    	{
    		
    		
    	    // After this, keyPressed is blocked by isSolved, which solvePuzzle sets.
    	    submitButton.setEnabled(false);
            itemName.setText(LTextCache.getString("receiptpuzzle_solveditem"));
            itemPrice.setText(LTextCache.getString("receiptpuzzle_solvedprice"));
            date.setText(LTextCache.getString("receiptpuzzle_solveddate"));
            customer.setText(LTextCache.getString("receiptpuzzle_solvedcustomer"));
            shipping.setText(LTextCache.getString("receiptpuzzle_solvedshippedto"));
            shippingAddress.setText(LTextCache.getString("receiptpuzzle_solvedaddress"));
            shippingAddress2.setText(LTextCache.getString("receiptpuzzle_solvedstreet"));
            
            // Drawn at the same spot (580, 102) as looked-up item images.
            itemImageSprite = new LSprite("itemImage",50, "data/puzzle/receipt/DB/DOLL.bmp",580,102);
        	solvePuzzle();
    
    	}
    	else if ( receiptDB.containsKey(code) )
    	{
    		// The value tokens come in the order item id, price, date, customer; a value with
    		// fewer than four fields makes nextToken throw NoSuchElementException. A dollar sign
    		// is prefixed to the price here. The image path is built from the id: an id of A12
    		// loads data/puzzle/receipt/DB/A12.bmp.
    		StringTokenizer tkns =  new StringTokenizer(( String )this.receiptDB.get( code ),"|");
    		itemId = tkns.nextToken();
            itemName.setText(LTextCache.getString("receiptpuzzle_item")+": "+ ( String )this.itemDB.get( itemId )); 
           
    		itemPrice.setText(LTextCache.getString("receiptpuzzle_price")+": $" + tkns.nextToken() );
    		date.setText(LTextCache.getString("receiptpuzzle_date")+": " + tkns.nextToken() );
    		customer.setText(LTextCache.getString("receiptpuzzle_customer")+": " + tkns.nextToken() );
    		itemImageSprite = new LSprite("itemImage",50, "data/puzzle/receipt/DB/"+ itemId+".bmp", 580,102);
    		    		    		
        }
        else 
    	{
        	// Unknown codes change only the item line. The other labels keep what clear set them
        	// to, or keep the previous result when the space key submits, because that path does
        	// not call clear.
        	itemName.setText(LTextCache.getString("receiptpuzzle_noentry"));
    	}
	}
	
	/**
	 * Names not listed here are ignored.
	 */
	public void navbarButtonPressed(String name) 
	{
		if (name.equalsIgnoreCase("map"))
		{
			LGameState.openMap();
		}
		else if (name.equalsIgnoreCase("phone"))
		{
			LGameState.openPhone();
		}
		else if (name.equalsIgnoreCase("disk"))
		{
			LGameState.openMainMenu();
		}
		else if (name.equalsIgnoreCase("log"))
		{
			LGameState.openCaseLog();
		}
	}
	
	/**
	 * On the first frame only, plays one of two intro voiceovers. If the first event is not yet
	 * recorded, it is recorded and its clip plays. On a later visit where only that event exists,
	 * the second event is recorded and its clip plays. When both exist, nothing plays. Events are
	 * recorded before playback starts.
	 */
	public void render( LRenderCanvas canvas ){
		if (audioCheck)
		{
   			audioCheck = false;
   			if ( LEventManager.get().exists("EVT_405_03DP"))
   			{
   				if ( !LEventManager.get().exists("EVT_405_04DP"))
				{
					LEventManager.get().addEvent("EVT_405_04DP");
					soundPlayer = new LSoundPlayer("voiceover", "data/puzzle/receipt/405_04DP.ogg", this);
					soundPlayer.play();
				}
   			}
   			else
   			{
   			    LEventManager.get().addEvent("EVT_405_03DP");
   			    soundPlayer = new LSoundPlayer("voiceover", "data/puzzle/receipt/405_03DP.ogg", this);
   		    	soundPlayer.play();
   			}
   		}
		// The group's children draw first, so the frame, the three row images and the item image
		// drawn after this call appear above them.
		super.render(canvas);
		
		// The frame follows selectedCombo every frame; for example, selectedCombo 1 puts it at
		// (359, 232).
		selectFieldMask.setPosition(359,selectedFrameY[selectedCombo]);
		selectFieldMask.updatePosition();
		selectFieldMask.render(canvas);
		
		// Each row shows the one of the 27 preloaded images picked by its shape, color and size.
		// The position is set just before each render, so two rows that pick the same combination
		// can share one sprite and still appear in both places.
		selectedComboImages[selectionIndex[0][0]][selectionIndex[0][1]][selectionIndex[0][2]].setPosition(360,147);
		selectedComboImages[selectionIndex[0][0]][selectionIndex[0][1]][selectionIndex[0][2]].updatePosition();
		selectedComboImages[selectionIndex[0][0]][selectionIndex[0][1]][selectionIndex[0][2]].render(canvas);

		selectedComboImages[selectionIndex[1][0]][selectionIndex[1][1]][selectionIndex[1][2]].setPosition(360,233);
		selectedComboImages[selectionIndex[1][0]][selectionIndex[1][1]][selectionIndex[1][2]].updatePosition();
		selectedComboImages[selectionIndex[1][0]][selectionIndex[1][1]][selectionIndex[1][2]].render(canvas);
		
		selectedComboImages[selectionIndex[2][0]][selectionIndex[2][1]][selectionIndex[2][2]].setPosition(360,319);
		selectedComboImages[selectionIndex[2][0]][selectionIndex[2][1]][selectionIndex[2][2]].updatePosition();
		selectedComboImages[selectionIndex[2][0]][selectionIndex[2][1]][selectionIndex[2][2]].render(canvas);
		
		if (itemImageSprite!=null)
		   itemImageSprite.render(canvas);
       	   
	}
	/**
	 * Brings the nine choice buttons in line with one row. First every button goes to its up
	 * sprite, then the down sprites for that row's shape, color and size are shown. Any name other
	 * than topField or middleField selects the bottom row.
	 */
	private void selectField(String filed_id) 
	{
		for(int i = 0; i<3;i++)
    	{
			shapeButtonStates[i][0].setVisible(true);
			colorButtonStates[i][0].setVisible(true);
			sizeButtonStates[i][0].setVisible(true);
			shapeButtonStates[i][1].setVisible(false);
			colorButtonStates[i][1].setVisible(false);
			sizeButtonStates[i][1].setVisible(false);
		}
		
    	if (filed_id.equalsIgnoreCase("topField"))
        {
        	selectedCombo = 0;
            shapeButtonStates[selectionIndex[0][0]][0].setVisible(false);
            colorButtonStates[selectionIndex[0][1]][0].setVisible(false);
            sizeButtonStates[selectionIndex[0][2]][0].setVisible(false);
            
            shapeButtonStates[selectionIndex[0][0]][1].setVisible(true);
            colorButtonStates[selectionIndex[0][1]][1].setVisible(true);
            sizeButtonStates[selectionIndex[0][2]][1].setVisible(true);
            
        }
        else if (filed_id.equalsIgnoreCase("middleField"))
        {
        	selectedCombo = 1;
         
            shapeButtonStates[selectionIndex[1][0]][0].setVisible(false);
            colorButtonStates[selectionIndex[1][1]][0].setVisible(false);
            sizeButtonStates[selectionIndex[1][2]][0].setVisible(false);
            
            shapeButtonStates[selectionIndex[1][0]][1].setVisible(true);
            colorButtonStates[selectionIndex[1][1]][1].setVisible(true);
            sizeButtonStates[selectionIndex[1][2]][1].setVisible(true);
            
        }
        else // bottomField
        {
        	selectedCombo = 2;
            
            shapeButtonStates[selectionIndex[2][0]][0].setVisible(false);
            colorButtonStates[selectionIndex[2][1]][0].setVisible(false);
            sizeButtonStates[selectionIndex[2][2]][0].setVisible(false);
            
            shapeButtonStates[selectionIndex[2][0]][1].setVisible(true);
            colorButtonStates[selectionIndex[2][1]][1].setVisible(true);
            sizeButtonStates[selectionIndex[2][2]][1].setVisible(true);
        }
	}
	
	/**
	 * Maps the button name to a shape index, falling back to 0 (circle) for an unmatched name. It
	 * stores the index in the current row, then calls selectField to refresh the highlighted
	 * buttons.
	 */
	private void selectShape(String shape_id)
	{	
		int i=0;
    	if (shape_id.equalsIgnoreCase("circle_shape"))
        {
        	i=0;
        }
        else if (shape_id.equalsIgnoreCase("triangle_shape"))
        {
        	i=1;
        }
        else if (shape_id.equalsIgnoreCase("square_shape"))
        {
        	i=2;
        }
    	
    	// The order must match the row numbers so that selectField re-selects the same row.
    	String[] field_ids = {"topField","middleField","bottomField"};
    	
    	selectionIndex[selectedCombo][0] = i;
    	selectField(field_ids[selectedCombo]);
    	
	}
	/**
	 * Same pattern as selectShape but writes the color column; an unmatched name falls back to
	 * red.
	 */
	private void selectColor(String color_id)
	{
		int i=0;
		if(color_id.equalsIgnoreCase("red_color"))
		{
           i=0;
		}
		else if (color_id.equalsIgnoreCase("blue_color"))
		{   
			i=1;
		}
        else if (color_id.equalsIgnoreCase("yellow_color"))
        {
        	i=2;
		}
		
		String[] field_ids = {"topField","middleField","bottomField"};
    	selectionIndex[selectedCombo][1] = i;
		selectField(field_ids[selectedCombo]);
	}
	/**
	 * Same pattern as selectShape but writes the size column; an unmatched name falls back to
	 * small.
	 */
	private void selectSize(String size_id)
	{
		int i=0;
		if (size_id.equalsIgnoreCase("small_size"))
        {
			i=0;
		}
		else if (size_id.equalsIgnoreCase("medium_size"))
		{
			i=1;
		}
        else if (size_id.equalsIgnoreCase("large_size"))
        {
        	i=2;
		}
		String[] field_ids = {"topField","middleField","bottomField"}; 	
    	selectionIndex[selectedCombo][2] = i;
    	selectField(field_ids[selectedCombo]);
	}
	
	/**
	 * Builds everything the screen shows: the 27 combo images, an up/down sprite pair for each
	 * choice button, the starting selection, the frame, invisible 77×77 click buttons over each
	 * choice and field, and the seven receipt text lines. Choice sprites and their click buttons
	 * share coordinates: columns at x 80, 169 and 258, rows at y 150, 236 and 322, which are 86
	 * pixels apart.
	 */
	private void setup() 
	{	
        selectedComboImages =  new LSprite[3][3][3];
		for(int i = 0; i<3; i++)
    	{
        	for(int j = 0; j<3; j++)
        	{           
        		for(int k = 0; k<3; k++)
            	{
        			// Names are "image_" followed by the three indices; for example, "image_120"
        			// is triangle, yellow, small.
        			selectedComboImages[i][j][k] = new LSprite("image_" + i+j+k ,10, "data/puzzle/receipt/" + selectedComboPaths[i][j][k]);
                
            	}
        	}
        }
		
    	// [choice][0] is the up sprite and [choice][1] the down sprite; selectField switches
    	// between them.
    	shapeButtonStates =  new LSprite[3][2];
    	///shape 
    	shapeButtonStates[0][0] = new LSprite("circle_up" , 10, "data/puzzle/receipt/rcpt_circleButton_n.tga",80, 150);
        this.addDisplayObject(shapeButtonStates[0][0]);
        
        shapeButtonStates[0][1] = new LSprite("circle_dn" , 10, "data/puzzle/receipt/rcpt_circleButton_d.tga",80, 150);
        shapeButtonStates[0][0].setVisible(false);
        this.addDisplayObject(shapeButtonStates[0][1]);
        
        
        shapeButtonStates[1][0] = new LSprite("triangle_up" , 10, "data/puzzle/receipt/rcpt_triangleButton_n.tga",80, 236);
        this.addDisplayObject(shapeButtonStates[1][0]);
        
        shapeButtonStates[1][1] = new LSprite("triangle_dn" , 10, "data/puzzle/receipt/rcpt_triangleButton_d.tga",80, 236);
        shapeButtonStates[1][1].setVisible(false);
        this.addDisplayObject(shapeButtonStates[1][1]);
        
        shapeButtonStates[2][0] = new LSprite("square_up" , 10, "data/puzzle/receipt/rcpt_squareButton_n.tga",80, 322);
        this.addDisplayObject(shapeButtonStates[2][0]);
        
        shapeButtonStates[2][1] = new LSprite("square_dn" , 10, "data/puzzle/receipt/rcpt_squareButton_d.tga",80, 322);
        shapeButtonStates[2][1].setVisible(false);
        this.addDisplayObject(shapeButtonStates[2][1]);
        
    	///color
    	colorButtonStates =  new LSprite[3][2];
        
        colorButtonStates[0][0] = new LSprite("red_up" , 10, "data/puzzle/receipt/rcpt_redButton_n.tga",169, 150);
        this.addDisplayObject(colorButtonStates[0][0]);
        
        colorButtonStates[0][1] = new LSprite("red_dn" , 10, "data/puzzle/receipt/rcpt_redButton_d.tga",169, 150);
        colorButtonStates[0][0].setVisible(false);
        this.addDisplayObject(colorButtonStates[0][1]);
        
        colorButtonStates[1][0] = new LSprite("blue_up" , 10, "data/puzzle/receipt/rcpt_blueButton_n.tga",169, 236);
        this.addDisplayObject(colorButtonStates[1][0]);
        
        colorButtonStates[1][1] = new LSprite("blue_dn" , 10, "data/puzzle/receipt/rcpt_blueButton_d.tga",169, 236);
        colorButtonStates[1][1].setVisible(false);
        this.addDisplayObject(colorButtonStates[1][1]);
        
        colorButtonStates[2][0] = new LSprite("yellow_up" , 10, "data/puzzle/receipt/rcpt_yellowButton_n.tga",169, 322);
        this.addDisplayObject(colorButtonStates[2][0]);
        
        colorButtonStates[2][1] = new LSprite("yellow_dn" , 10, "data/puzzle/receipt/rcpt_yellowButton_d.tga",169, 322);
        colorButtonStates[2][1].setVisible(false);
        this.addDisplayObject(colorButtonStates[2][1]);
        
        
    	
    	
        ///size
    	sizeButtonStates =  new LSprite[3][2];
        
        sizeButtonStates[0][0] = new LSprite("small_up" , 10, "data/puzzle/receipt/rcpt_SmallButton_n.tga",258, 150);
        this.addDisplayObject(sizeButtonStates[0][0]);
        
        sizeButtonStates[0][1] = new LSprite("small_dn" , 10, "data/puzzle/receipt/rcpt_SmallButton_d.tga",258, 150);
        sizeButtonStates[0][0].setVisible(false);
        this.addDisplayObject(sizeButtonStates[0][1]);
        
        
        sizeButtonStates[1][0] = new LSprite("medium_up" , 10, "data/puzzle/receipt/rcpt_MedButton_n.tga",258, 236);
        this.addDisplayObject(sizeButtonStates[1][0]);
        
        sizeButtonStates[1][1] = new LSprite("medium_dn" , 10, "data/puzzle/receipt/rcpt_MedButton_d.tga",258, 236);
        sizeButtonStates[1][1].setVisible(false);
        this.addDisplayObject(sizeButtonStates[1][1]);
        
        sizeButtonStates[2][0] = new LSprite("medium_up" , 10, "data/puzzle/receipt/rcpt_LargeButton_n.tga",258, 322);
        this.addDisplayObject(sizeButtonStates[2][0]);
        
        sizeButtonStates[2][1] = new LSprite("medium_dn" , 10, "data/puzzle/receipt/rcpt_LargeButton_d.tga",258, 322);
        sizeButtonStates[2][1].setVisible(false);
        this.addDisplayObject(sizeButtonStates[2][1]);
		
		// The starting selection puts a different combination in each row: top circle/red/small,
		// middle triangle/blue/medium, bottom square/yellow/large.
		selectionIndex = new int[3][3];
        selectionIndex[0][0] = 0;
        selectionIndex[0][1] = 0;
        selectionIndex[0][2] = 0;
        
        selectionIndex[1][0] = 1;
        selectionIndex[1][1] = 1;
        selectionIndex[1][2] = 1;
        
        selectionIndex[2][0] = 2;
        selectionIndex[2][1] = 2;
        selectionIndex[2][2] = 2;
        
               
        // Not added to the group; render positions and draws it, and destroy frees it.
        selectFieldMask  = new LSprite("selectionMask", 5, "data/puzzle/receipt/select_frame.tga");
        
        
        this.fieldButtons = new LButton[3];
       
        // The field buttons are sized 77×77 to cover the row images that render draws at the same
        // positions; the choice buttons below cover their sprites the same way.
        fieldButtons[0] = new LButton("topField", 0, "null", 360, 147, this);
        fieldButtons[0].setSize(77, 77);
		this.addDisplayObject(fieldButtons[0]);
          
        fieldButtons[1] = new LButton("middleField", 0, "null", 360, 233, this);
        fieldButtons[1].setSize(77, 77);
		this.addDisplayObject(fieldButtons[1]);
   
        fieldButtons[2] = new LButton("bottomField", 0, "null", 360, 319, this);
        fieldButtons[2].setSize(77, 77);
		this.addDisplayObject(fieldButtons[2]);
   
        this.shapeButtons = new LButton[3];
        shapeButtons[0] = new LButton("circle_shape", 0, "null", 80, 150, this);  
        shapeButtons[0].setSize(77, 77);
		this.addDisplayObject( shapeButtons[0]);
            
        shapeButtons[1] = new LButton("triangle_shape", 0, "null", 80, 236, this);
        shapeButtons[1].setSize(77, 77);
		this.addDisplayObject( shapeButtons[1]);
        
        shapeButtons[2] = new LButton("square_shape", 0, "null", 80, 322, this);
        shapeButtons[2].setSize(77, 77);
		this.addDisplayObject( shapeButtons[2]);
        
        this.colorButtons = new LButton[3];
        colorButtons[0] = new LButton("red_color", 0, "null", 169, 150, this);   
        colorButtons[0].setSize(77, 77);
		this.addDisplayObject( colorButtons[0]);
        
        colorButtons[1] = new LButton("blue_color", 0, "null", 169, 236, this);
        colorButtons[1].setSize(77, 77);
		this.addDisplayObject( colorButtons[1]);
        
        colorButtons[2] = new LButton("yellow_color", 0, "null", 169, 322, this);
        colorButtons[2].setSize(77, 77);
		this.addDisplayObject( colorButtons[2]);

    	
    	this.sizeButtons = new LButton[3];
        sizeButtons[0] = new LButton("small_size", 0, "null", 258, 150, this);    
        sizeButtons[0].setSize(77, 77);
		this.addDisplayObject( sizeButtons[0]);
        
        sizeButtons[1] = new LButton("medium_size", 0, "null", 258, 236, this);
        sizeButtons[1].setSize(77, 77);
		this.addDisplayObject( sizeButtons[1]);
        
        sizeButtons[2] = new LButton("large_size", 0, "null", 258, 322, this);
        sizeButtons[2].setSize(77, 77);
		this.addDisplayObject( sizeButtons[2]);
        
        // The text lines share font, color and size and stack 20 pixels apart from y 320.
        // shippingAddress2 is indented to x 610 and starts as a single space, so it shows nothing
        // until the puzzle is solved.
        this.itemName = new LTextSprite( "item",10, LTextCache.getString("receiptpuzzle_item")+": ", 225, 20, -1, 0x3B3C3C,0,0,0,0, LFont.getFont( "puzzle_receipt"), 8, false, false, false );
		itemName.setPosition(520, 320);
		addDisplayObject( itemName );
		
		this.itemPrice = new LTextSprite( "item",10, LTextCache.getString("receiptpuzzle_price")+": ", 225, 20, -1, 0x3B3C3C,0,0,0,0, LFont.getFont( "puzzle_receipt"), 8, false, false, false );
		itemPrice.setPosition(520, 340);
		addDisplayObject( itemPrice );
		
		this.date = new LTextSprite( "item",10, LTextCache.getString("receiptpuzzle_date")+": ", 225, 20, -1, 0x3B3C3C,0,0,0,0, LFont.getFont( "puzzle_receipt"), 8, false, false, false );
		date.setPosition(520, 360);
		addDisplayObject( date );
		
		this.customer = new LTextSprite( "item",10, LTextCache.getString("receiptpuzzle_customer")+": ", 225, 20, -1, 0x3B3C3C,0,0,0,0, LFont.getFont( "puzzle_receipt"), 8, false, false, false );
		customer.setPosition(520, 380);
		addDisplayObject( customer );
		
		this.shipping = new LTextSprite( "item",10, LTextCache.getString("receiptpuzzle_shippedto")+": ", 225, 20, -1, 0x3B3C3C,0,0,0,0, LFont.getFont( "puzzle_receipt"), 8, false, false, false );
		shipping.setPosition(520, 400);
		addDisplayObject( shipping );
		
		this.shippingAddress = new LTextSprite( "item",10,  LTextCache.getString("receiptpuzzle_address")+": ", 225, 20, -1, 0x3B3C3C,0,0,0,0, LFont.getFont( "puzzle_receipt"), 8, false, false, false );
		shippingAddress.setPosition(520, 420);
		addDisplayObject( shippingAddress );
		
		this.shippingAddress2 = new LTextSprite( "item",10, " ", 225, 20, -1, 0x3B3C3C,0,0,0,0, LFont.getFont( "puzzle_receipt"), 8, false, false, false );
		shippingAddress2.setPosition(610, 435);
		addDisplayObject( shippingAddress2 );

		
	}
	
	/**
	 * Reads two text tables: receiptDB.txt holds ";"-separated entries of the form code=value, and
	 * items.txt holds ";"-separated entries of the form id|name. Only ';' and the inner separator
	 * split the text, so any other character, line breaks included, stays in the keys or values.
	 * An entry missing its inner separator makes the second nextToken throw, and a repeated key
	 * keeps its last value.
	 */
	private void setupDB()
	{
		this.receiptDB = new Hashtable();
		this.itemDB = new Hashtable();
		
		String data = LFileReader.getData("data/puzzle/receipt/receiptDB.txt" );
		StringTokenizer tokens = new StringTokenizer( data,";");
		
		while ( tokens.hasMoreTokens() )
		{
			StringTokenizer tkns = new StringTokenizer( tokens.nextToken(), "=");
			String key = tkns.nextToken();
			String value = tkns.nextToken();
			
			this.receiptDB.put(key,value);
		}
				
		data = LFileReader.getData("data/puzzle/receipt/items.txt" );
		tokens = new StringTokenizer( data,";");
		
		while ( tokens.hasMoreTokens() )
		{
			StringTokenizer tkns = new StringTokenizer( tokens.nextToken(), "|");
			String key = tkns.nextToken();
			String value = tkns.nextToken();
			
			this.itemDB.put(key,value);
		}
	}

	/**
	 * Space submits without calling clear, unlike the submit button, and does nothing once the
	 * puzzle is solved.
	 */
	public void keyPressed(int keyCode) 
	{
		if (keyCode == DIK_SPACE && !isSolved)
		{
			this.doSubmit();
		}
		
	}

	
	/**
	 * Destroys any voiceover player still held, then starts the solve clip in its place.
	 */
	private void solvePuzzle()
	{
		isSolved=true;
		LEventManager.get().addEvent("EVT_giftshop_puzzlesolved");
		
		if ( soundPlayer != null )
		{
			soundPlayer.destroy();
		}
		soundPlayer = new LSoundPlayer("voiceover", "data/puzzle/receipt/405_05SS.ogg", this);
		soundPlayer.play();
	}
	/**
	 * Drops the reference whichever state the puzzle is in; destroy and solvePuzzle check for null
	 * before destroying the player.
	 */
	public void soundDone(String id) 
	{
		if (!isSolved )
		{
			soundPlayer=null;
		}
		else
		{
			soundPlayer=null;
		}
	}
}
