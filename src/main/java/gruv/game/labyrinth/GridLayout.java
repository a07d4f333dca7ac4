/*
 * Works out the pixel centers of a 3 by 3 block grid that spans the screen, with each block three
 * ninths of the width and height. It also keeps a fixed seven-entry cell order and a working array
 * of the same length. The constructor fills the order. The centers and half-cell sizes exist only
 * after setScreenSize() runs, and each call rebuilds them from the new size.
 */
package gruv.game.labyrinth;

public class GridLayout
{
    private int screenWidth = 0;
    private int screenHeight = 0;

    private int[][] cellCentersX;
    private int[][] cellCentersY;

    private int halfCellX;
    private int halfCellY;

    // Fixed cell order
    private int[] cellOrder;

    // Working array, same length as cellOrder
    private int[] scratch;

    public GridLayout()
    {
        initOrder();
    }

    // Initialize the cell order
    private void initOrder()
    {
        cellOrder = new int[7];
        cellOrder[0] = 2;
        cellOrder[1] = 5;
        cellOrder[2] = 8;
        cellOrder[3] = 4;
        cellOrder[4] = 0;
        cellOrder[5] = 3;
        cellOrder[6] = 6;

        scratch = new int[7];
    }

    private void computeCellCenters()
    {
        cellCentersX = new int[3][3];
        cellCentersY = new int[3][3];

        float cellHeight = screenHeight / 9.0f;
        float cellWidth = screenWidth / 9.0f;
        // Half of one ninth of the screen; for a 720 by 1280 screen this is 40 by 71.
        halfCellX = (int) (screenWidth / 18.0f);
        halfCellY = (int) (screenHeight / 18.0f);

        // Compute cell centers
        for (int col = 0; col < 3; col++)
        {
            for (int row = 0; row < 3; row++)
            {
                // Each block covers three ninths, so its center sits at 1.5, 4.5 or 7.5 ninths.
                // With width 720 (80 px per ninth), column 1 gives 4.5 * 80 = 360.
                cellCentersX[col][row] = (int) ((col * 3 + 1.5f) * cellWidth);
                cellCentersY[col][row] = (int) ((row * 3 + 1.5f) * cellHeight);
            }
        }
    }

    public void setScreenSize(int width, int height)
    {
        screenWidth = width;
        screenHeight = height;
        computeCellCenters();
    }
}
