package fpp;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing folders and the files with one extension, ignoring case.
 */
public class FFilter extends FileFilter {

	private String description = null;
	private String extension   = null;

	/**
	 * @param description shown in the chooser's file type list
	 * @param extension without the dot, e.g. "pln"
	 */
	public FFilter( String description, String extension ) {

		this.description = description;
		this.extension   = "." + extension.toLowerCase();

	}

	public boolean accept( File f ) {

		return f.isDirectory() || f.getName().toLowerCase().endsWith( extension );

	}

	public String getDescription() {

		return description;

	}

}
