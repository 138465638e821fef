/*
 * Draws a 3x3 icon menu on a canvas and moves a selection through it with the keys. The
 * constructor works out the cell sizes once from the canvas size and loads the nine icons.
 * keyPressed keeps selectedIndex in 1 to 9, numbered row by row from the top left. It sets
 * tracker.statusText to match the selection and passes FIRE to tracker.openHomeSelection. paint
 * draws the icons column by column, with the status text in the first cell, and draws a red frame
 * around the selected cell only while tracker.started is true.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas
{
	private DietTracker tracker = null;

	private static int highlightColor = 0xFF0000;

	private int backgroundColor = 0;
	private int canvasWidth = 0;
	private int canvasHeight = 0;
	private int cellWidth = 0;
	private int cellHeight = 0;
	/**
	 * The menu starts on 5, the centre cell. The field is public, so code outside keyPressed can
	 * set it too.
	 */
	public int selectedIndex = 5;
	
	public Image watchlistIcon;	// Variables pour les icones
	public Image analysisIcon;
	public Image informationIcon;
	public Image consumeIcon;
	public Image personalFileIcon;
	public Image disclaimerIcon;
	public Image workoutIcon;
	public Image settingsIcon;
	public Image exitIcon;

	public MenuCanvas(DietTracker tracker)
	{
		this.tracker = tracker;		
		this.canvasWidth = this.getWidth();
		this.canvasHeight = this.getHeight();	
		// There are three cells per row, with 6 px before, between and after them, which makes
		// four gaps and 24 px in all. For a width of 240, each cell is (240-24)/3 = 72 px wide,
		// and the columns start at x 6, 84 and 162.
		this.cellWidth = (canvasWidth - 24)/3;
		this.cellHeight = (canvasHeight - 24)/3;

		// Each icon loads on its own: one that fails is left blank, with a console message.
		watchlistIcon = loadIcon("/watchlist.png");
		analysisIcon = loadIcon("/analysis.png");
		informationIcon = loadIcon("/information.png");
		consumeIcon = loadIcon("/consume.png");
		personalFileIcon = loadIcon("/personalfile.png");
		disclaimerIcon = loadIcon("/disclaimer.png");
		workoutIcon = loadIcon("/workout.png");
		settingsIcon = loadIcon("/settings.png");
		exitIcon = loadIcon("/exit.png");
	}

	private static Image loadIcon(String name)
	{
		try {
			return Image.createImage(name);
		}
		catch (java.lang.Exception e) {
			System.out.println("Erreur lors du chargement des images");
			// A blank 20 px image, so that paint still has an icon to draw.
			return Image.createImage(20, 20);
		}
	}

	public final void keyPressed(int keyCode)
	{
		// Keys that map to no game action match no case, but they still cause a repaint and the
		// status update below.
		switch (this.getGameAction(keyCode)) {
			case Canvas.UP:
				// Each move is blocked at the edge of the grid, so the index never leaves 1 to 9
				// and never wraps: RIGHT on 3 stays on 3 rather than moving to 4.
				if (!((selectedIndex == 1) || (selectedIndex == 2) || (selectedIndex == 3))) {
					selectedIndex = (selectedIndex-3);
				}
				break;
			case Canvas.LEFT:
				if (!((selectedIndex == 1) || (selectedIndex == 4) || (selectedIndex == 7))) {
					selectedIndex = (selectedIndex-1);
				}
				break;
			case Canvas.RIGHT:
				if (!((selectedIndex == 3) || (selectedIndex == 6) || (selectedIndex == 9))) {
					selectedIndex = (selectedIndex+1);
				}
				break;
			case Canvas.DOWN:
				if (!((selectedIndex == 7) || (selectedIndex == 8) || (selectedIndex == 9))) {
					selectedIndex = (selectedIndex+3);
				}
				break;
			case Canvas.FIRE:
				tracker.openHomeSelection();
				break;
		}
		repaint();

		// The labels follow the same row-by-row order as the frame positions in paint, so 2 is the
		// consume icon at the top of the middle column.
		switch (selectedIndex) {
			case 1:
				tracker.statusText = "Donn\u00e9es Actuelles";
				break;
			case 2:
				tracker.statusText = "Consommer";
				break;
			case 3:
				tracker.statusText = "Exercice";
				break;
			case 4:
				tracker.statusText = "Analyse";
				break;
			case 5:
				tracker.statusText = "Dossier Personnel";
				break;
			case 6:
				tracker.statusText = "Configurations";
				break;
			case 7:
				tracker.statusText = "Aide";
				break;
			case 8:
				tracker.statusText = "Attention";
				break;
			case 9:
				tracker.statusText = "Quitter";
				break;
		}
	}

	/**
	 * Lets callers outside the key handler ask for a redraw.
	 */
	public final void refresh()
	{
		this.repaint();
	}

	public final void paint(Graphics g)
	{
		g.setColor(backgroundColor);
		g.setColor(255,255,255);
		// The white fill covers the whole canvas, which clears the previous frame and highlight
		// before anything is drawn again.
		g.fillRect(0, 0, canvasWidth, canvasHeight);

		// Dessine les icones pour le menu
		int ICON_SIZE = 20;
		// This centres a 20 px icon in its cell: a 72 px cell gives an offset of (72-20)/2 = 26,
		// so the first icon sits at x 32.
		int iconOffsetX = (cellWidth - ICON_SIZE)/2;
		int iconOffsetY = (cellHeight - ICON_SIZE)/2;
		g.drawImage(watchlistIcon, iconOffsetX + 6, iconOffsetY + 6, Graphics.TOP|Graphics.LEFT);							
		g.setColor(0xd3d3d3);
		// The status text lines up with the first icon. Its y lies halfway between the top of that
		// icon and the next row: with cellHeight 92 and an offset of 36, y = (42+140)/2 = 91.
		g.drawString(tracker.statusText, iconOffsetX + 6, (iconOffsetY + 6 + iconOffsetY + cellHeight + 12)/2, Graphics.TOP|Graphics.LEFT);
		// Each row down adds cellHeight+6 to y, and each column across adds cellWidth+6 to x,
		// matching the gutters used for the cell sizes.
		g.drawImage(analysisIcon, iconOffsetX + 6, iconOffsetY + 6 + cellHeight + 6, Graphics.TOP|Graphics.LEFT);
		g.drawImage(informationIcon, iconOffsetX + 6, iconOffsetY + 6 + (2 * cellHeight) + 12, Graphics.TOP|Graphics.LEFT);
		g.drawImage(consumeIcon, iconOffsetX + 6 + cellWidth + 6, iconOffsetY + 6, Graphics.TOP|Graphics.LEFT);
		g.drawImage(personalFileIcon, iconOffsetX + 6 + cellWidth + 6, iconOffsetY + 6 + cellHeight + 6, Graphics.TOP|Graphics.LEFT);
		g.drawImage(disclaimerIcon, iconOffsetX + 6 + cellWidth + 6, iconOffsetY + 6 + 2*cellHeight + 12, Graphics.TOP|Graphics.LEFT);
		g.drawImage(workoutIcon, iconOffsetX + 6 + 2*cellWidth + 12, iconOffsetY + 6, Graphics.TOP|Graphics.LEFT);
		g.drawImage(settingsIcon, iconOffsetX + 6 + 2*cellWidth + 12, iconOffsetY + 6 + cellHeight + 6, Graphics.TOP|Graphics.LEFT);
		g.drawImage(exitIcon, iconOffsetX + 6 + 2*cellWidth + 12, iconOffsetY + 6 + 2*cellHeight + 12, Graphics.TOP|Graphics.LEFT);

		// Dessine un rectangle touchant l'icone correspondant au menu selectione
		g.setColor(highlightColor);
		// The selection frame appears only while tracker.started is true.
		if (tracker.started) {
			// Three rectangles 1 px apart make a 3 px frame, and the innermost one traces the cell
			// exactly, starting at (6,6) for cell 1.
			switch (selectedIndex) {
				case 1:
					g.drawRect(4, 4, cellWidth + 4, cellHeight + 4);
					g.drawRect(5, 5, cellWidth + 2, cellHeight + 2);
					g.drawRect(6, 6, cellWidth, cellHeight);
					break;
				case 2:
					g.drawRect(6 + cellWidth + 6 - 2, 4, cellWidth + 4, cellHeight + 4);
					g.drawRect(6 + cellWidth + 6 - 1, 5, cellWidth + 2, cellHeight + 2);
					g.drawRect(6 + cellWidth + 6, 6, cellWidth, cellHeight);
					break;
				case 3:
					g.drawRect(6 + 2*cellWidth + 12 - 2, 4, cellWidth + 4, cellHeight + 4);
					g.drawRect(6 + 2*cellWidth + 12 - 1, 5, cellWidth + 2, cellHeight + 2);
					g.drawRect(6 + 2*cellWidth + 12, 6, cellWidth, cellHeight);
					break;
				case 4:
					g.drawRect(4, 6 + cellHeight + 6 - 2, cellWidth + 4, cellHeight + 4);
					g.drawRect(5, 6 + cellHeight + 6 - 1, cellWidth + 2, cellHeight + 2);
					g.drawRect(6, 6 + cellHeight + 6, cellWidth, cellHeight);
					break;
				case 5:
					g.drawRect(6 + cellWidth + 6 - 2, 6 + cellHeight + 6 - 2, cellWidth + 4, cellHeight + 4);
					g.drawRect(6 + cellWidth + 6 - 1, 6 + cellHeight + 6 - 1, cellWidth + 2, cellHeight + 2);
					g.drawRect(6 + cellWidth + 6, 6 + cellHeight + 6, cellWidth, cellHeight);
					break;
				case 6:
					g.drawRect(6 + 2*cellWidth + 12 - 2, 6 + cellHeight + 6 - 2,cellWidth + 4, cellHeight + 4);
					g.drawRect(6 + 2*cellWidth + 12 - 1, 6 + cellHeight + 6 - 1, cellWidth + 2, cellHeight + 2);
					g.drawRect(6 + 2*cellWidth + 12, 6 + cellHeight + 6, cellWidth, cellHeight);
					break;
				case 7:
					g.drawRect(4, 6 + (2 * cellHeight) + 12 - 2, cellWidth + 4, cellHeight + 4);
					g.drawRect(5, 6 + (2 * cellHeight) + 12 - 1, cellWidth + 2, cellHeight + 2);
					g.drawRect(6, 6 + (2 * cellHeight) + 12, cellWidth, cellHeight);
					break;
				case 8:
					g.drawRect(6 + cellWidth + 6 - 2, 6 + (2 * cellHeight) + 12 - 2, cellWidth + 4, cellHeight + 4);
					g.drawRect(6 + cellWidth + 6 - 1, 6 + (2 * cellHeight) + 12 - 1, cellWidth + 2, cellHeight + 2);
					g.drawRect(6 + cellWidth + 6, 6 + (2 * cellHeight) + 12, cellWidth, cellHeight);
					break;
				case 9:
					g.drawRect(6 + (2 * cellWidth) + 12 - 2, 6 + (2 * cellHeight) + 12 - 2, cellWidth + 4, cellHeight + 4);
					g.drawRect(6 + (2 * cellWidth) + 12 - 1, 6 + (2 * cellHeight) + 12 - 1, cellWidth + 2, cellHeight + 2);
					g.drawRect(6 + (2 * cellWidth) + 12, 6 + (2 * cellHeight) + 12, cellWidth, cellHeight);
					break;
				// This can be reached only if other code sets the public selectedIndex outside 1
				// to 9.
				default:
					System.out.println("Mention Impossible \u00e0 Atteindre");
					break;
			}
		}
	}
}
