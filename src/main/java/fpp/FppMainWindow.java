/*
 * Builds the main window that collects a flightplan file, a placemark output file and vertical
 * profile settings, and hands them to the FppApp singleton for conversion. The constructor lays
 * out three FppPanel sections whose controls all report to the single actionPerformed method,
 * which tells them apart by event source. Choosing a flightplan stores its path in the app, reads
 * its waypoints, proposes an output name and fills the two waypoint combos through fillWaypoints.
 * Save validates the fields, copies every setting into the app's FppVerticalProfile and then calls
 * convert, while the color swatch fields hold chosen colors until then.
 */
package fpp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * Flips - main window
 * 
 */
public class FppMainWindow extends JFrame implements ActionListener {

	JTextField txtInfile     = null;
	JTextField txtOutfile    = null;
	
	JButton btnSave  = null;
	JButton btnExit  = null;
	
	JButton btnSearchFlightplan  = null;
	JButton btnSearchKml = null;
	JButton btnHelp = null;
	
	JButton btnPathColor = null;
	JButton btnShadeColor = null;
	
	JTextField txtCruiseAltitude = null;
	JTextField txtTOC  = null;
	JTextField txtTOD  = null;
	
	JComboBox cmbWaypoint1 = null;
	JComboBox cmbWaypoint2 = null;
	
	JCheckBox chkSticky = null;
	JCheckBox chkExtrude = null;
	
	/**
	 * Disabled fields used only as color swatches: their background holds the current choice
	 * between color dialogs, and Save reads it back into the profile.
	 */
	JTextField txtPathColor = null;
	JTextField txtShadeColor = null;
	
	/**
	 * Ranges 0 to 100, starts from the profile's value and is copied back on Save.
	 */
	JSlider transparency = null;
	
	private Container container = null;
	private static String HELP_MESSAGE =
		"Flips - Flightplan Placemarks v1.1\n\n" +
		"Flips converts your FS9 flightplans to Google Earth placemarks.\n\n" +
		"1) choose an existing flightplan file in FS9 format\n" +
		"2) supply a filename for the placemark file\n" +
		"3) adjust your cruise altitude\n" +
		"4) specify top of climb (T/C) and descent (T/D) waypoints\n" +
		"5) save the placemark file\n" +
		"6) open the placemark file in Google Earth, enjoy.\n\n" +
		"Contact: flips.support@mail.example";
	
	/**
	 * Needs FppApp.getApp() to already supply a vertical profile, because building the profile
	 * section reads its flags, colors and transparency.
	 */
	public FppMainWindow( String title ) {

		super( title );

		setContentPane( createPanel() );

	}
	
	private JPanel createPanel() {

		// One column with FILL_BOTH, so the files, profile and button sections stack vertically
		// and each cell stretches both ways.
		FppPanel panel = new FppPanel( 1, null, FppPanel.FILL_BOTH );
		
		panel.addComponent( createPanelFiles() );
		panel.addComponent( createPanelFlightProfile() );
		panel.addComponent( createPanelButtons() );
		
		return panel;
		
	}
	
	private JPanel createPanelFiles() {

		JLabel lblInfile = new JLabel( "Flightplan file" );
		JLabel lblOutfile = new JLabel( "Placemark file" );
		
		txtInfile = new JTextField();
		txtInfile.setColumns( 60 );

		txtOutfile = new JTextField();
		txtOutfile.setColumns( 60 );
		
		btnSearchFlightplan = new JButton( "Search ..." );
		btnSearchFlightplan.setToolTipText( "Select a flightplan file to be converted to a Google Earth placemark file." );
		btnSearchFlightplan.addActionListener( this );
		
		btnSearchKml = new JButton( "Search ..." );
		btnSearchKml.setToolTipText( "Select or enter a filename for the Google Earth placemark file that shall be created." );
		btnSearchKml.addActionListener( this );
		
		// Three columns, so each label, text field and search button form one row; only the final
		// cell, the second search button, gets layout weight.
		FppPanel panel = new FppPanel( 3, "Files" );
		panel.addComponent( lblInfile, FppPanel.ALIGN_RIGHT );
		panel.addComponent( txtInfile );
		panel.addComponent( btnSearchFlightplan );

		panel.addComponent( lblOutfile, FppPanel.ALIGN_RIGHT );
		panel.addComponent( txtOutfile );
		panel.addComponent( btnSearchKml );
		
		return panel;
		
	}
	
	private JPanel createPanelFlightProfile() {
		
		FppVerticalProfile vp = FppApp.getApp().getVerticalProfile();
		
		JLabel lblSticky  = new JLabel( "Stick path to terrain" );
		chkSticky = new JCheckBox();
		chkSticky.setSelected( vp.isSticky() );
		
		JLabel lblExtrude  = new JLabel( "Fill path" );
		chkExtrude = new JCheckBox();
		chkExtrude.setSelected( vp.isExtrude() );
		
		JLabel lblCruiseAltitude = new JLabel( "Cruise Altitude (ft)" );
		JLabel lblTOC  = new JLabel( "T/C" );
		JLabel lblTOD  = new JLabel( "T/D" );
		JLabel lblAfter  = new JLabel( "nm after waypoint" );
		JLabel lblBefore  = new JLabel( "nm before waypoint" );

		txtCruiseAltitude = new JTextField();
		txtCruiseAltitude.setColumns( 5 );
		// Cruise altitude starts from the app, while the T/C and T/D offsets below always start at
		// 0.
		txtCruiseAltitude.setText( "" + FppApp.getApp().getCruiseAltitude() );
		txtCruiseAltitude.setToolTipText( "Sets the height of the 3D vertical profile to cruise altitude in feet.\n" +
			"Must be higher than departure & destination airport elevations.");
		
		txtTOC  = new JTextField();
		txtTOC.setColumns( 4 );
		txtTOC.setText( "0" );
		txtTOC.setToolTipText(
			"Offset distance in nautical miles by which top of climb (T/C) is located after selected top " +
			"of climb reference waypoint." );

		txtTOD  = new JTextField();
		txtTOD.setColumns( 4 );
		txtTOD.setText( "0" );
		txtTOD.setToolTipText(
			"Offset distance in nautical miles by which top of descent (T/D) is located before selected top " +
			"of descent reference waypoint." );

		// The blank entry holds the place until fillWaypoints replaces all items.
		cmbWaypoint1 = new JComboBox();
		cmbWaypoint1.addItem( "        " );
		cmbWaypoint1.setToolTipText( "Top of climb reference waypoint." );
		
		cmbWaypoint2 = new JComboBox();
		cmbWaypoint2.addItem( "        " );
		cmbWaypoint2.setToolTipText( "Top of descent reference waypoint." );
		
		btnPathColor = new JButton( "Path color ..." );
		btnPathColor.addActionListener( this );
		
		txtPathColor = new JTextField();
		txtPathColor.setColumns( 2 );
		txtPathColor.setEnabled( false );
		txtPathColor.setBackground( vp.getPathColor() );

		btnShadeColor = new JButton( "Shade color ..." );
		btnShadeColor.addActionListener( this );
		
		txtShadeColor = new JTextField();
		txtShadeColor.setColumns( 2 );
		txtShadeColor.setEnabled( false );
		txtShadeColor.setBackground( vp.getShadeColor() );

		transparency = new JSlider( JSlider.HORIZONTAL, 0, 100, vp.getTransparency() );
		transparency.setMajorTickSpacing( 10 );
		transparency.setMinorTickSpacing( 1 );
		transparency.setPaintTicks( true );
		transparency.setPaintLabels( true );

		// Eight columns; the calls below add 40 cells, e.g. button, swatch and a 6-wide blank
		// label make one row, giving five rows: sticky/altitude/T/C, extrude/T/D, path color,
		// shade color and transparency, whose 7-wide slider is the final cell.
		FppPanel panel = new FppPanel( 8, "Vertical flightplan profile", FppPanel.FILL_HORIZONTAL );		
		panel.addComponent( lblSticky, FppPanel.ALIGN_RIGHT );		panel.addComponent( chkSticky );
		panel.addComponent( lblCruiseAltitude, FppPanel.ALIGN_RIGHT );		panel.addComponent( txtCruiseAltitude );
		panel.addComponent( lblTOC, FppPanel.ALIGN_RIGHT );		panel.addComponent( txtTOC );		panel.addComponent( lblAfter );		panel.addComponent( cmbWaypoint1 );
		// The two blank labels pad columns 2 and 3 so that T/D lines up under T/C in column 4.
		panel.addComponent( lblExtrude, FppPanel.ALIGN_RIGHT );		panel.addComponent( chkExtrude );		panel.addComponent( new JLabel() );		panel.addComponent( new JLabel() );
		panel.addComponent( lblTOD, FppPanel.ALIGN_RIGHT );		panel.addComponent( txtTOD );		panel.addComponent( lblBefore );		panel.addComponent( cmbWaypoint2 );
		panel.addComponent( btnPathColor );		panel.addComponent( txtPathColor );		panel.addComponent( new JLabel(), FppPanel.ALIGN_LEFT, 6 );
		panel.addComponent( btnShadeColor );		panel.addComponent( txtShadeColor );		panel.addComponent( new JLabel(), FppPanel.ALIGN_LEFT, 6 );
		panel.addComponent( new JLabel( "Path transparency" ), FppPanel.ALIGN_RIGHT );panel.addComponent( transparency, FppPanel.ALIGN_LEFT, 7 );
		
		return panel; 
		
	}
	
	private JPanel createPanelButtons() {

		btnSave = new JButton( "Save" );
		btnSave.addActionListener( this );
		btnSave.setToolTipText( "Saves the placemark file." );
		
		btnExit = new JButton( "Exit" );
		btnExit.addActionListener( this );
		
		btnHelp = new JButton( "Help" );
		btnHelp.addActionListener( this );
		
		FppPanel panel = new FppPanel( 3, null );
		panel.addComponent( btnSave );
		panel.addComponent( btnHelp );
		panel.addComponent( btnExit );
		
		return panel;
		
	}
	
	public void actionPerformed( ActionEvent e ) {

		Object o = e.getSource();
		
		if ( o == btnSearchFlightplan ) {

			JFileChooser jfc = new JFileChooser();
						
			// specify default directory if existing
			File startDir = jfc.getCurrentDirectory();
			String currentDir = startDir.getAbsolutePath();
			
			// Candidate flightplan folders under the chooser's default directory; if neither
			// exists, the default directory stays.
			File engFS9FpDir = new File( currentDir + "/Flight Simulator Files" );
			File gerFS9FpDir = new File( currentDir + "/Flight Simulator-Dateien" );
			
			// When both folders exist, the one tested first here is used.
			if ( gerFS9FpDir.exists() ) {
				jfc.setCurrentDirectory( gerFS9FpDir );
			} else if ( engFS9FpDir.exists() ) {
				jfc.setCurrentDirectory( engFS9FpDir );
			}
			
			FFilter filter = new FFilter( "Microsoft flightplans (*.pln)", "pln" );
		    jfc.setFileFilter( filter );
			
		    int returnVal = jfc.showOpenDialog( this );
		    
		    if ( returnVal == JFileChooser.APPROVE_OPTION) {

		    	// The path is given to the app before its waypoints are read; on a read failure
		    	// the method returns before the text fields and combos change.
		    	FppApp.getApp().setInfile( jfc.getSelectedFile().getAbsolutePath() );
		    	
		    	// parse flightplan waypoints to ensure proper format
		    	try {
					FppApp.getApp().readWaypointsFS9();
					
					txtInfile.setText( jfc.getSelectedFile().getAbsolutePath() );

					// set default output filename
					String fName = jfc.getSelectedFile().getName();
					
					// Output name is the input name with its last extension replaced, e.g.
					// "route.pln" gives "route.kml" and "route" gives "route.kml", placed in the
					// preferred output directory with the system's separator.
					int iExt = fName.lastIndexOf( "." );
					
					if( iExt < 0 ) {
						
						txtOutfile.setText( getPreferredOutputDir() + File.separator + fName + ".kml" );
						
					} else {

						String ext = fName.substring( iExt + 1 );
						
						txtOutfile.setText( getPreferredOutputDir() + File.separator + fName.substring( 0, fName.lastIndexOf( ext ) - 1 ) + ".kml" );
						
					}

				} catch (Exception e1) {

					JOptionPane.showMessageDialog( this, "Cannot read flightplan file. Reason: " + e1.getMessage() , "Error", JOptionPane.ERROR_MESSAGE );

					return;
					
				}
				
				// Runs only after a successful read, so the combos list the waypoints just read.
				fillWaypoints();
					    
		    }
			    
		}
		
		if ( o == btnSearchKml ) {
			
			JFileChooser jfc = new JFileChooser();
			
			// Starts in the same directory that the proposed output name uses.
			jfc.setCurrentDirectory( getPreferredOutputDir() );
			
			FFilter filter = new FFilter( "Google Earth Placemarks (*.kml)", "kml" );
		    jfc.setFileFilter( filter );
		    
		    int returnVal = jfc.showOpenDialog( this );
		    
		    if ( returnVal == JFileChooser.APPROVE_OPTION) {

		    	txtOutfile.setText( jfc.getSelectedFile().getAbsolutePath() );
		    	
		    	// The app gets the path at once, though Save copies txtOutfile to the app again.
		    	FppApp.getApp().setOutfile( jfc.getSelectedFile().getAbsolutePath() );
	    
		    }

		} else if ( o == btnSave ) {
			
			// Save works from the text fields, so typed paths count as well as chosen ones.
			String infile  = txtInfile.getText();
			String outfile = txtOutfile.getText();
			
			File fInfile = new File( infile );
			File fOutfile = new File( outfile );
			
			if ( ! fInfile.exists() ) {
				
				JOptionPane.showMessageDialog( this, "Specified flightplan file does not exist.", "Error", JOptionPane.ERROR_MESSAGE );
				
				return;
				
			}
			
			// Declining the overwrite prompt returns before anything reaches the app.
			if ( fOutfile.exists() ) {
				
				int choice = JOptionPane.showConfirmDialog( this, "Overwrite existing placemark file ?", "Confirm", JOptionPane.YES_NO_OPTION );
				
				if ( choice != JOptionPane.YES_OPTION ) return;
				
			}
			
			FppApp app = FppApp.getApp();
			
			// Paths reach the app before the numbers are checked, so a failed parse below still
			// leaves the new paths set.
			app.setInfile( infile );
			app.setOutfile( outfile );

			int alt = app.getCruiseAltitude();
			int tocAddDistance = 0;
			int todSubDistance = 0;
			
			try 
			{
				// parseInt takes only whole numbers, e.g. "35000"; blank text or "35000.0" shows
				// the error and stops the save.
				alt = Integer.parseInt( txtCruiseAltitude.getText() );
			} catch (Exception ex) {
				
				JOptionPane.showMessageDialog( this, "Invalid cruise altitude.", "Error", JOptionPane.ERROR_MESSAGE );
				
				return;
				
			}
			
			try 
			{
				tocAddDistance = Integer.parseInt( txtTOC.getText() );
			} catch (Exception ex) {
				
				JOptionPane.showMessageDialog( this, "T/C must be numeric.", "Error", JOptionPane.ERROR_MESSAGE );
				
				return;
				
			}
			
			try 
			{
				todSubDistance = Integer.parseInt( txtTOD.getText() );
			} catch (Exception ex) {
				
				JOptionPane.showMessageDialog( this, "T/D must be numeric.", "Error", JOptionPane.ERROR_MESSAGE );
				
				return;
				
			}
			
			// The profile is changed only after all three numbers parsed, so a bad entry leaves it
			// untouched.
			FppVerticalProfile vp = app.getVerticalProfile();
			
			vp.setCruiseAltitude( alt );
			
			// Selected names are stored as shown, so without a flightplan loaded through the
			// search button this is the blank placeholder.
			vp.setTocWaypoint( (String) cmbWaypoint1.getSelectedItem() );
			vp.setTocAddDistance( tocAddDistance );
			
			vp.setTodWaypoint( (String) cmbWaypoint2.getSelectedItem() );
			vp.setTodSubDistance( todSubDistance );
			
			vp.setSticky( chkSticky.isSelected() );
			vp.setExtrude( chkExtrude.isSelected() );
			
			vp.setTransparency( transparency.getValue() );
			// Colors are read back from the swatch backgrounds set by the color dialogs.
			vp.setPathColor( txtPathColor.getBackground() );
			vp.setShadeColor( txtShadeColor.getBackground() );
			
			// The profile is set back on the app after being changed in place.
			app.setVerticalProfile( vp );
			
			try 
			{
				// Any exception from the conversion is shown as an error message; this method
				// reports no success.
				app.convert();
			}
			catch ( Exception e1 ) 
			{
				JOptionPane.showMessageDialog( this, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
				return;
			}
			
		} else if ( o == btnPathColor ) {
			
			// The dialog opens on the current swatch color.
			Color c = JColorChooser.showDialog( this, "Choose line color of vertical profile path.", txtPathColor.getBackground() );
			
			// keep the current color if the dialog was cancelled
			if ( c != null )
				txtPathColor.setBackground( c );
			
		} else if ( o == btnShadeColor ) {
			
			Color c = JColorChooser.showDialog( this, "Choose shade color of vertical profile path.", txtShadeColor.getBackground() );
			
			if ( c != null )
				txtShadeColor.setBackground( c );

		} else if ( o == btnHelp ) {
			
			// Each press opens a new help frame that disposes itself on close and shows an image
			// loaded from a path relative to the working directory.
			JFrame frame = new JFrame( "Flips Help" );
			frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );

			JLabel lblHelp = new JLabel();
	        ImageIcon icon = new ImageIcon( "dat/help.jpg" );
	        lblHelp.setIcon( icon );
			frame.getContentPane().add( lblHelp, BorderLayout.CENTER );

			frame.pack();
			frame.setVisible( true );

		} else if ( o == btnExit ) {
			
			dispose();
			
		}
		
	}
	
	/**
	 * Returns the preferred output dir.
	 * 
	 * @return 	File
	 */
	public File getPreferredOutputDir()
	{
		// Derives the Google Earth directory from the chooser's default directory by replacing its
		// last path component, e.g. "C:\A\Docs" gives "C:\A\Application Data\Google\GoogleEarth".
		// When neither candidate exists, the chooser's default directory is returned.
		JFileChooser jfc = new JFileChooser();
		
		File outputDir = jfc.getCurrentDirectory();
		
		int index = outputDir.getAbsolutePath().lastIndexOf( File.separator );
		
		String preferredOutputDir = outputDir.getAbsolutePath().substring( 0, index ) + "\\Application Data\\Google\\GoogleEarth"; 
		
		File placemarkDir = new File( preferredOutputDir );
		
		if ( placemarkDir.exists() )
			outputDir = placemarkDir;
		else {
			
			// fall back to the local placemarks dir
			placemarkDir = new File( "./placemarks" );
			
			if ( placemarkDir.exists() )
				outputDir = placemarkDir;
			
		}
		
		// Used both as the start of the placemark chooser and as the folder of the proposed output
		// name.
		return outputDir;
		
	}
	
	/**
	 * Offers every waypoint but the last as T/C reference and every one but the first as T/D
	 * reference, then selects the first and last, e.g. A, B, C, D gives A, B, C with A chosen and
	 * B, C, D with D chosen. Needs at least two waypoints, since setSelectedIndex rejects index 0
	 * on an empty combo.
	 */
	private void fillWaypoints() {
		
		// Clearing both first drops the placeholder and any earlier flightplan's names.
		cmbWaypoint1.removeAllItems();
		cmbWaypoint2.removeAllItems();
		
		Vector waypoints = FppApp.getApp().getWaypoints();

		for ( int i=0; i < waypoints.size(); i++ ) {
			
			FppWaypoint wp = (FppWaypoint) waypoints.get( i );
			
			if ( i < waypoints.size() - 1 ) 
				cmbWaypoint1.addItem( wp.getName() );
			
			if ( i > 0 )
				cmbWaypoint2.addItem( wp.getName() );
			
		}
		
		cmbWaypoint1.setSelectedIndex( 0 );
		cmbWaypoint2.setSelectedIndex( cmbWaypoint2.getItemCount() - 1 );
		
	}
	
}
