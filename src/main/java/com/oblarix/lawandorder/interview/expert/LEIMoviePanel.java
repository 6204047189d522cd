package com.oblarix.lawandorder.interview.expert;

import com.oblarix.api.movieapi.LBinkPlayer;
import com.oblarix.api.movieapi.LMoviePlayerListener;
import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LSprite;
import com.oblarix.api.soundapi.LSoundListener;
import com.oblarix.api.soundapi.LSoundPlayer;
import com.oblarix.lawandorder.util.LStaticDataFileManager;

/**
  * This class plays the icons for items displayed as movies
  */
public class LEIMoviePanel extends LDisplayGroup implements LMoviePlayerListener, LSoundListener
{
  private LExpertInterview theInterview;
  private LBinkPlayer binkPlayer;
  private LSprite itemImage;
  private LSoundPlayer soundPlayer;

  /**
    * Create the object
    * @param parent the LExpertInterview instance containing this object
    */
  public LEIMoviePanel(LExpertInterview parent)
  {
    super ("expertMovies", 5);
    theInterview = parent;
  }

  /**
    * Destroy all of the items in this object
    */
  public void destroy()
  {
    if (soundPlayer != null)
    {
      soundPlayer.destroy();
      soundPlayer = null;
    }
    // The callbacks use theInterview, so none may arrive after this.
    theInterview = null;
    super.destroy();
  }

  /**
    * This method is called by a LMoviePlayer when the movie has
    * finished playing
    */
  public void movieFinished(String filename)
  {
    theInterview.interviewPanel.movieDone();
  }

  /**
    * Play a movie icon
    */
  public void playMovie(String filename, boolean movie2D)
  {
    // One player is reused for every movie. The space bar is enabled only for movies that are not
    // 2D.
    if (binkPlayer != null)
    {
      binkPlayer.setMovie(filename);
      binkPlayer.setSpaceBarEnabled(!movie2D);
      binkPlayer.set3D(false);
      binkPlayer.play();
    }
    else
    {
      binkPlayer = new LBinkPlayer("movie", 0, filename, this, !movie2D);
      binkPlayer.set3D(false);
      addDisplayObject(binkPlayer);
      binkPlayer.play();
    }
  }

  /**
    * Play a voice-over and display a 2D image while playing
    */
  public void playAudioWithImage(String imageFile, String audioFile)
  {
    if (binkPlayer != null)
    {
    }

    if (itemImage != null)
    {
      removeDisplayObject(itemImage);
      itemImage = null;
    }

    // Each call makes a new sound player, which soundDone or destroy releases.
    itemImage = new LSprite("itemImage", 10, imageFile, 0, 0);
    addDisplayObject(itemImage);
    soundPlayer = new LSoundPlayer("itemSound", LStaticDataFileManager.getFilePath(audioFile), this);
    soundPlayer.play();
  }

  /**
    * Called by the LSoundPlayer that plays voice-over audio over the item icon
    * graphics
    */
  public void soundDone(String name)
  {
    // remove the sound player
    soundPlayer.destroy();
    soundPlayer = null;

    // The image is hidden, not removed. playAudioWithImage removes it before it adds the next one.
    if (itemImage != null)
    {
      itemImage.setVisible(false);
    }

    // Movie endings and voice-over endings both end in the same movieDone call.
    theInterview.interviewPanel.movieDone();
  }
}
