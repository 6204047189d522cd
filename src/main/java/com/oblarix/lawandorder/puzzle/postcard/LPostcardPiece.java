/*
 * Represents one draggable postcard chip. It holds a sprite loaded by a one-based, two-digit file
 * number and a polygon in the chip's local coordinates for hit testing. contains turns screen
 * points into local ones before testing. checkLocation compares the chip's position with a target
 * spot.
 */
package com.oblarix.lawandorder.puzzle.postcard;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LSprite;

import java.awt.Polygon;

public class LPostcardPiece extends LDisplayGroup {
    private Polygon boundingPolygon;
    private LSprite pieceSprite;
    
    public LPostcardPiece(int chipID, int[] polygonX, int[] polygonY){
        super("piece_" + chipID, 10);
        // Vertices are relative to the piece's top-left position.
        boundingPolygon = new Polygon(polygonX, polygonY, polygonX.length);
        
        
        String spriteName = "data/puzzle/postcard/Chip_";
        // File numbers are one-based and zero-padded: ID 0 loads Chip_01.tga and ID 9 loads
        // Chip_10.tga.
        chipID = chipID + 1;
        spriteName += (chipID < 10) ? "0" : "";
        spriteName += chipID + ".tga";
        
        pieceSprite = new LSprite("spritePiece_"+chipID, 0, spriteName);
        addDisplayObject(pieceSprite);
    }
    
    public boolean checkLocation(int x, int y){
        // Within 29 pixels on each axis counts as placed: position (240, 80) matches target (231,
        // 71) because both differences are 9.
        if(Math.abs(x - getPosition().getX()) < 30 && Math.abs(y - getPosition().getY()) < 30)
            return true;
        else
            return false;
    }
    
    public boolean contains(int x, int y){
        int positionX = x - getPosition().getX();
        int positionY = y - getPosition().getY();
        
        if(boundingPolygon.contains(positionX, positionY)){
            return true;
        }
        else{
            return false;
        }
    }
    
    public int getHeight(){
        return pieceSprite.getHeight();
    }
    
    public int getWidth(){
        return pieceSprite.getWidth();
    }
    
    public int getSpriteIndex(){
        return pieceSprite.getImage().getIndex();
    }
}
