package com.ralvono.quizgta;

import android.content.Context;
import android.widget.TextView;

// Celda de una fila del ranking
class TableCellView extends TextView {
	
	public TableCellView(Context context) {
		super(context);
		setTextSize(18);
	}
	
}
