package com.oblarix.api.renderapi;

//Declares a class as renderable

public interface LRenderable
{
    /**
     * Draws onto the given canvas.
     */
    public abstract void render(LRenderCanvas canvas);
}
