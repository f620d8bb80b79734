/*
 * Lays out components on a grid with a fixed column count, placing them left to right and wrapping
 * to new rows in the order they are added. Each addComponent call records the component, its
 * alignment and its column span in parallel vectors, then rebuilds the whole layout in recreate,
 * which derives each cell's position, insets, anchor, fill and weights. The stretch settings pick,
 * by row and column bit masks, which cells get the special fill instead of the default one. The
 * layout and constraints objects are static and shared by every panel.
 */
package fpp;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FppPanel extends JPanel {

	public static final int ALIGN_LEFT     = 0;
	public static final int ALIGN_RIGHT    = 1;
	public static final int ALIGN_CENTER   = 2;

	public static final int FILL_NONE       = 0;
	public static final int FILL_HORIZONTAL = 1;
	public static final int FILL_VERTICAL   = 2;
	public static final int FILL_BOTH       = 3;

	public static final int SELECTION_NONE = -1;
	public static final int SELECTION_ALL  =  0;

	// components in panel
	private int		numColumns		= 1;
	/**
	 * These three vectors grow together, so index i in each describes the same component.
	 */
	private Vector	vComponent		= new Vector();
	private Vector	vAlign			= new Vector();
	private Vector	vMultiColumn	= new Vector();

	
	// inner components
	private TitledBorder titleBorder = null;

	// component fill
	private int stretchColumn = SELECTION_NONE;
	/**
	 * Bit masks where bit n selects row or column n; SELECTION_ALL selects every one and
	 * SELECTION_NONE none.
	 */
	private int stretchRow    = SELECTION_NONE;
	private int specialFill   = FILL_NONE;
	private int fillDefault   = FILL_NONE;

	// layout and insets
	private static GridBagLayout gridBagLayout      = null;
	private static GridBagConstraints constraints   = null;

	/**
	 * Cells keep right and bottom spacing except at the edges: the last column keeps only bottom
	 * spacing, the last row only right spacing and the final cell none, so gaps appear only
	 * between cells.
	 */
	private static Insets vInsets  = new Insets( 0, 0, FppApp.INTERNAL_SPACING, 0 );
	private static Insets hInsets  = new Insets( 0, 0, 0, FppApp.INTERNAL_SPACING );
	private static Insets bInsets  = new Insets( 0, 0, FppApp.INTERNAL_SPACING, FppApp.INTERNAL_SPACING );
	private static Insets noInsets = new Insets( 0, 0, 0, 0 );
	
	public FppPanel() {

		this( 1, null, FILL_NONE );

	}

	public FppPanel( String title ) {
		
		this( 1, title, FILL_NONE );
		
	}
	
	public FppPanel( int numColumns ) {
		
		this( numColumns, null, FILL_NONE );
		
	}
	
	public FppPanel( int numColumns, String title ) {
		
		this( numColumns, title, FILL_NONE );
		
	}
	
	public FppPanel( int numColumns, String title, int specialFill ) {

		// A count below 2 leaves the single default column.
		if ( numColumns > 1 )
			this.numColumns = numColumns;

		if ( gridBagLayout == null )
			gridBagLayout = new GridBagLayout();

		if ( constraints == null )
			constraints = new GridBagConstraints();

		setGroupTitle( title );
		
		setName( title );
		
		setStretch( specialFill );
		
	}

	/**
	 * Sets the stretching row and columnn and pass the grid slot filling information.
	 * @param specialFill
	 */
	public void setStretch( int specialFill ) {
		
		// All rows and columns selected, so every cell gets specialFill.
		stretchRow 		= SELECTION_ALL;
		stretchColumn 	= SELECTION_ALL;
		this.specialFill = specialFill;
		fillDefault     = specialFill;
		
	}

	/**
	 * Sets the stretching row and columnn and pass the grid slot filling information.
	 * @param stretchRow
	 * @param stretchColumn
	 * @param specialFill
	 * @param fillDefault
	 */
	public void setStretch( int stretchRow, int stretchColumn, int specialFill, int fillDefault ) {

		// Cells in the selected rows and columns get specialFill and all others fillDefault, e.g.
		// stretchRow 1 and stretchColumn 6 stretch columns 1 and 2 of row 0.
		this.stretchRow 	= stretchRow;
		this.stretchColumn 	= stretchColumn;
		this.specialFill 	= specialFill;
		this.fillDefault 	= fillDefault;
		
	}
	
	/**
	 * Adds a component to the panel.
	 * 
	 * @param component
	 */
	public void addComponent( Component component ) {

		addComponent( component, ALIGN_LEFT, 1 );
		
	}

	/**
	 * Adds a component to the panel.
	 * 
	 * @param component
	 * @param align
	 */
	public void addComponent( Component component, int align ) {

		addComponent( component, align, 1 );
		
	}
	
	/**
	 * Adds a component to the panel. 
	 * 
	 * @param component
	 * @param align
	 * @param colSpan
	 */
	public void addComponent( Component component, int align, int colSpan ) {

		// The whole layout is rebuilt on every add, so earlier cells get new insets and weights
		// once they are no longer last.
		vComponent.add( component );
		vAlign.add( new Integer( align ) );
		vMultiColumn.add( new Integer( colSpan ) );
		
		recreate();
		
	}

	/**
	 * Sets up group title.
	 * @param groupTitle
	 */
	private void setGroupTitle( String groupTitle ) {

		// A null title removes any border; otherwise an existing titled border only gets its text
		// changed.
		if ( groupTitle != null ) {

			if ( titleBorder != null ) {

				titleBorder.setTitle( groupTitle );
				
			} else {
				
				Border loweredetched = BorderFactory.createEtchedBorder( EtchedBorder.LOWERED );

				titleBorder = BorderFactory.createTitledBorder( loweredetched, groupTitle ); 
				
				// Inner padding on the left, bottom and right sides only.
				Border emptyBorder = BorderFactory.createEmptyBorder( 0, FppApp.INTERNAL_SPACING, FppApp.INTERNAL_SPACING, FppApp.INTERNAL_SPACING );
				
				Border compoundBorder = BorderFactory.createCompoundBorder( titleBorder, emptyBorder );
				
				this.setBorder( compoundBorder );
		        
			}
			
		} else {

			this.setBorder( null );
			
			titleBorder = null;
			
		}

	}

	/**
	 * Recreates the panel after a component has been added.
	 */
	private void recreate() {

		this.setLayout( gridBagLayout );

		// Counted from spanned cells, e.g. 6 cells in 3 columns give 2 rows.
		int numCells = 0;
		for ( int i=0; i < vMultiColumn.size(); i++ )
			numCells += ((Integer)vMultiColumn.get(i)).intValue();
		int numRows = ( ( numCells - 1 ) / numColumns ) + 1;
		
		int curColumn = 0;
		
		for ( int i=0; i < vComponent.size(); i++ ) {

			// curColumn counts spanned cells from the start, e.g. with 8 columns index 10 gives
			// column 2 of row 1.
			constraints.gridx = curColumn % numColumns;
			constraints.gridy = curColumn / numColumns;

			// A cell counts as last in its row when its span reaches the final column.
			boolean lastColumn = constraints.gridx + ((Integer)vMultiColumn.get(i)).intValue() >= numColumns;
			boolean lastRow    = constraints.gridy == numRows - 1;

			constraints.insets = bInsets;
			
			// Weights start at zero for each cell; only the last cell and the fill rules below set them.
			constraints.weightx = 0;
			constraints.weighty = 0;

			if ( lastColumn && lastRow ) {
				
				constraints.insets = noInsets;
				
				// With weight only here, spare width goes to the last column and spare height to
				// the last row unless a fill below adds weights elsewhere.
				constraints.weighty = 1.0;
				constraints.weightx = 1.0;
				
			} else if ( lastColumn ) {
				
				constraints.insets = vInsets;
				
			} else if ( lastRow ) {
				
				constraints.insets = hInsets;
				
			} 
			
			// ALIGN_LEFT and unknown values keep this top-left anchor.
			constraints.anchor = GridBagConstraints.FIRST_LINE_START;

			int align = ((Integer)vAlign.get(i)).intValue();
			
			if ( align == ALIGN_CENTER ) {
				
				constraints.anchor = GridBagConstraints.PAGE_START;
				
			} else if ( align == ALIGN_RIGHT ) {
				
				constraints.anchor = GridBagConstraints.FIRST_LINE_END;
				
			}
			
			constraints.fill = GridBagConstraints.NONE;
		
			// bit masks of the current column and row, matched against the stretch selections
			int colID = (int)Math.pow( 2, constraints.gridx );
			int rowID = (int)Math.pow( 2, constraints.gridy );
			
			// A cell takes specialFill only when both its row and its column are selected;
			// SELECTION_NONE on either keeps fillDefault.
			int fill = fillDefault;

			if ( stretchRow != SELECTION_NONE )
				if ( stretchRow == SELECTION_ALL || ( ( rowID & stretchRow ) > 0 ) ) {

					if ( stretchColumn != SELECTION_NONE )
						if ( stretchColumn == SELECTION_ALL || ( ( colID & stretchColumn ) > 0 ) )
							fill = specialFill;

				}
				
			if ( fill == FILL_HORIZONTAL ) {

				constraints.weightx = 1.0;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				
			} else if ( fill == FILL_VERTICAL ) {

				constraints.weighty = 1.0;
		        constraints.fill = GridBagConstraints.VERTICAL;
		        
		    } else if ( fill == FILL_BOTH ) {

		    	constraints.weightx = 1.0;
				constraints.weighty = 1.0;
				constraints.fill = GridBagConstraints.BOTH;
			    
		    }

			// Labels never stretch, so their anchor decides where the text sits.
			if ( vComponent.get(i) instanceof JLabel )
				constraints.fill = GridBagConstraints.NONE;
			
			int colSpan = ((Integer)vMultiColumn.get(i)).intValue();
			
			constraints.gridwidth = colSpan;
			
			// In the last row a horizontal special fill also gives selected columns vertical
			// weight, and a vertical one horizontal weight, so spare height goes to the last row
			// or spare width to those columns.
			if ( lastRow ) {
				
				if ( specialFill == FILL_HORIZONTAL )
					if ( stretchColumn == SELECTION_ALL || ( ( colID & stretchColumn ) > 0 ) )
						constraints.weighty = 1.0;
					
				if ( specialFill == FILL_VERTICAL )
					if ( stretchColumn == SELECTION_ALL || ( ( colID & stretchColumn ) > 0 ) )
						constraints.weightx = 1.0;
	    	
			}
			
			// GridBagLayout stores a copy of the constraints, so the one shared object can be
			// reset for the next cell.
			super.add( (Component)vComponent.get( i ), constraints );

			// Advancing by the span makes the next component start after all spanned columns.
			curColumn += colSpan;
			
		}

	}

}
