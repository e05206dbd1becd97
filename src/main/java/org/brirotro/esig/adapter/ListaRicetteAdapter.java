/*
 * Binds rows of a recipe Cursor to list items. Each row shows the id, name, PG/VG/water
 * composition with final nicotine, a locale-formatted date and a star image for the rating. Each
 * row also gets a click listener that opens VisualizzaSingolaRicetta for that recipe, and a
 * context menu of per-recipe actions. newView inflates the row layout, and bindView fills it each
 * time the list binds a row to the cursor's current position.
 */
package org.brirotro.esig.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import org.brirotro.esig.R;
import org.brirotro.esig.VisualizzaSingolaRicetta;
import org.brirotro.esig.database.EsigDatabaseHelper;

public class ListaRicetteAdapter extends CursorAdapter implements Filterable {
	
	/**
	 * Context from construction; it is used for date formatting and as the Intent source.
	 */
	Context myActivity;
	EsigDatabaseHelper myDBHelper;

	/**
	 * Row views, reassigned on every bindView, so they refer to the most recently bound row only.
	 */
	TextView IdTxt;
	TextView NomeTxt;
	ImageView RatingTxt;
	TextView ComposizioneTxt;
	TextView DataTxt;

	public ListaRicetteAdapter(Context context, Cursor c) {
		super(context, c);

		if (myDBHelper == null) {
			myDBHelper = new EsigDatabaseHelper(context);
		}
		myActivity = context;

	}
	
	@Override
	public void bindView(View v, Context context, Cursor cursor) {

		NomeTxt = (TextView)v.findViewById(R.id.nomeRicetta);
		RatingTxt = (ImageView) v.findViewById(R.id.ratingRicetta);
		IdTxt = (TextView)v.findViewById(R.id.idRicetta);
		ComposizioneTxt = (TextView)v.findViewById(R.id.composizione);
		DataTxt = (TextView)v.findViewById(R.id.data);

		// Column lookups by name require the cursor's query to include _id, nome, pg_comp_f,
		// vg_comp_f, h2o_comp_f, nico_finale, date and voto.
		IdTxt.setText(cursor.getString(cursor.getColumnIndex("_id")));
		NomeTxt.setText(cursor.getString(cursor.getColumnIndex("nome")));
		ComposizioneTxt.setText(cursor.getString(cursor.getColumnIndex("pg_comp_f")) + "/" +
								cursor.getString(cursor.getColumnIndex("vg_comp_f")) + "/" +
								cursor.getString(cursor.getColumnIndex("h2o_comp_f")) + "@" +
								cursor.getString(cursor.getColumnIndex("nico_finale")) + " mg/ml");
		// Stored as epoch milliseconds, which is what Date(long) expects.
		Long timestamp = cursor.getLong(cursor.getColumnIndex("date"));
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(myActivity);
		Date date = new Date(timestamp);
		String dateFormatted = dateFormat.format(date);
		DataTxt.setText(dateFormatted);

		// Rating
		int rating = cursor.getInt(cursor.getColumnIndex("voto"));

		// Only ratings 0 through 5 map to a drawable; any other value sets no image in this call.
		if (rating == 0) {
			RatingTxt.setImageResource(R.drawable.star_0);
		} else if (rating == 1) {
			RatingTxt.setImageResource(R.drawable.star_1);
		} else if (rating == 2) {
			RatingTxt.setImageResource(R.drawable.star_2);
		} else if (rating == 3) {
			RatingTxt.setImageResource(R.drawable.star_3);
		} else if (rating == 4) {
			RatingTxt.setImageResource(R.drawable.star_4);
		} else if (rating == 5) {
			RatingTxt.setImageResource(R.drawable.star_5);
		}

		// Captured as a final copy so the listeners created below keep this row's id. The fields
		// above are overwritten when later rows are bound.
		final String idRicetta = IdTxt.getText().toString();
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View w) {
				// apro la activity della pagina della single ricetta
				Context context = w.getContext();
				Integer recipeId;
				// The id text must parse as an int; it is sent as the "IDRicetta" extra.
				recipeId = Integer.parseInt(idRicetta);
				Intent intent = new Intent(myActivity, VisualizzaSingolaRicetta.class);
				intent.putExtra("IDRicetta", recipeId);
				context.startActivity(intent);
			}
		});
		
		v.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(context.getString(R.string.ScegliAzione));
				// Each item uses the recipe id as both group and item id. The order value 1 to 5
				// is what tells view, delete, email, rename and edit apart.
				menu.add(Integer.parseInt(idRicetta), Integer.parseInt(idRicetta), 1, context.getString(R.string.Visualizza));
				menu.add(Integer.parseInt(idRicetta), Integer.parseInt(idRicetta), 2, context.getString(R.string.Elimina));
				menu.add(Integer.parseInt(idRicetta), Integer.parseInt(idRicetta), 3, context.getString(R.string.InviaEmail));
				menu.add(Integer.parseInt(idRicetta), Integer.parseInt(idRicetta), 4, context.getString(R.string.RinominaRicetta));
				menu.add(Integer.parseInt(idRicetta), Integer.parseInt(idRicetta), 5, context.getString(R.string.Edita));
			}
		});	
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup view) {

		Log.v("DEBUG", " [ListaRicetteAdapter] - newView");
		// attachToRoot is false because the adapter returns the view and the list attaches it
		// itself.
		View v = LayoutInflater.from(view.getContext()).inflate(R.layout.ricette_lista_item, view, false);
		return v;

	}

}
