/*
 * Shows one inventory slot as one of three stacked sprites: empty, filled or selected. A
 * transparent button the size of the empty sprite reports clicks to the owning panel along with
 * the slot's index. setFilled and setSelected each show exactly one sprite. Clearing the selection
 * brings back whichever of filled or empty isFilled records.
 */
package com.oblarix.lawandorder.navbar;

import com.oblarix.api.renderapi.LButton;
import com.oblarix.api.renderapi.LButtonListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LSprite;

public class LInventoryIndicator extends LDisplayGroup implements LButtonListener
{
    // Sprites that change state
    private LSprite emptyState;
    private LSprite filledState;
    private LSprite selectedState;

    // Clicking on the indicator triggers an action
    private LButton indicatorButton;

    private boolean isFilled = false;
    private boolean isSelected = false;
    
    // Owning panel
    private LInventoryPanel invPanel;

    private int index;

    public LInventoryIndicator(String name, int inventoryHolderIndex, int index ,LInventoryPanel invPanel)
    {
        super(name, inventoryHolderIndex);
        this.invPanel = invPanel;
        this.index = index;
        emptyState = new LSprite("empty", 0, "data/navbar/inventory/slot_empty.tga");
        // The filled and selected sprites are on higher layers, 5 and 10, than the empty sprite
        // and the button, which are on 0.
        filledState = new LSprite("filled", 5, "data/navbar/inventory/slot_filled.tga");
        selectedState = new LSprite("selected", 10, "data/navbar/inventory/slot_selected.tga");        

        // button covering the slot; a click is passed on to the panel
        indicatorButton = new LButton("indButton", 0, "null", 0, 0, this);
        // The button image path is the text "null", so only this size gives the button its
        // clickable area.
        indicatorButton.setSize(emptyState.getWidth(), emptyState.getHeight());
        
        addDisplayObject(indicatorButton);
        addDisplayObject(emptyState);
        addDisplayObject(filledState);
        addDisplayObject(selectedState);

        // The cell starts empty
        filledState.setVisible(false);
        selectedState.setVisible(false);
    }

    public void buttonClicked(String buttonid)
    {
        // The index passed to the panel is the one supplied by the panel at construction, not a
        // value read from the sprites.
        invPanel.indicatorClicked(index);

    }

    public void destroy()
    {
        invPanel = null;
        super.destroy();

    }

    public void setFilled(boolean b)
    {
        if (b)
        {
            isFilled = true;
            emptyState.setVisible(false);
            selectedState.setVisible(false);
            filledState.setVisible(true);
        }
        else
        {
            isFilled = false;
            emptyState.setVisible(true);
            selectedState.setVisible(false);
            filledState.setVisible(false);
        }
    }

    public void setSelected(boolean b)
    {
        if (b)
        {
            isSelected = true;
            selectedState.setVisible(true);
            emptyState.setVisible(false);
            filledState.setVisible(false);
        }
        else
        {
            isSelected = false;
            selectedState.setVisible(false);
            // Deselecting falls back to the stored fill state, so the slot shows filled or empty
            // as it did before it was selected.
            filledState.setVisible(isFilled);
            emptyState.setVisible(!isFilled);
        }
    }

}
