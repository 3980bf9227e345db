/*
 * Board view for TableroOnlineActivity that passes the player count straight to TableroView.
 */
package com.quavilix.multiplayerbrisca.tablero;

import android.content.Context;

/**
 * El tablero de TableroOnlineActivity
 */
public class TableroOnlineView extends TableroView {
	
	public TableroOnlineView(Context context, int NUM_JUG){
		super(context, NUM_JUG);
	}
}
