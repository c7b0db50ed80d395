/*
 * Holds one level: a number grid, the level number, and the start and home cells as i/j index
 * pairs.
 */
package rentavex.balabozz.gameViews;

public class LevelData {
    public int[][] grid;
    public int level;
    public int start_i , start_j ;
    public int home_i , home_j ;
}
