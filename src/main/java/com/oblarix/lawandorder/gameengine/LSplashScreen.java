/*
 * Shows a borderless 640x480 window centred on the first screen device with the splash image as
 * its only content. It paints the image at once inside the constructor.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.lawandorder.util.LStaticDataFileManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class LSplashScreen extends JWindow {
	private JLabel label;
	private Icon imageIcon;
	/**
	 * Static, so each new splash screen overwrites the offsets of any earlier one.
	 */
	private static int offsetX = 0;
	private static int offsetY = 0;

	public LSplashScreen(String[] args) {
		new Rectangle();
		Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getDefaultConfiguration().getBounds();
		// Centring example: on a 1920x1080 screen the offsets are (1920-640)/2 = 640 and
		// (1080-480)/2 = 300.
		offsetX = (bounds.width - 640)/2; 
		offsetY = (bounds.height - 480)/2;
		this.setBounds(offsetX, offsetY, 640, 480);
		this.setBackground(Color.black);
		
		this.label = new JLabel();
		this.getContentPane().add(label, BorderLayout.CENTER);
		
		try {
			File splash = LStaticDataFileManager.getFile("data/intro/splashscreen.png");
			this.imageIcon = new ImageIcon(splash.toString());
		} catch (Exception e) {
			// If loading fails, imageIcon stays null and the window still opens, black and without
			// an image.
			System.out.println("Oops, there's a problem loading the splash screen image.");
		}
		
		this.label.setIcon(imageIcon);
		this.pack();
		if (args.length > 0 && args[0].equalsIgnoreCase("fullscreen")) {
		}
		this.show();
		// Paints the label synchronously instead of waiting for a queued repaint, so the image
		// shows while startup keeps the calling thread busy.
		this.label.paintImmediately(0, 0, 640, 480);
	}
}
