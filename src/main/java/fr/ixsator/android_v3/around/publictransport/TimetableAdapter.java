/*
 * List adapter for timetable rows. Each row shows an item name, the minutes left before departure
 * colored by the time's type, and one box per group of LineSens entries, each entry with a mode
 * icon and a line label. Rows are recycled through a ViewHolder kept as the view tag, so id
 * lookups happen only when a row is inflated. setItems swaps the list that getView reads without
 * calling notifyDataSetChanged, and the ArrayAdapter parent keeps the list given to the
 * constructor.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.LineSens;
import fr.ixsator.android_v3.tool.IconResolverProvider;
import fr.ixsator.android_v3.tool.TransportIconUtils;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tool.TransportViews;
import fr.ixsator.android_v3.view.LineSensLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * L'{@link Adapter} gérant l'affichage des horaires pour un {@link Stop}.
 */
public class TimetableAdapter extends ArrayAdapter<TimetableItem>
{
    /**
     * This is the list getView reads. After setItems it can be a different list from the one held
     * by the ArrayAdapter parent.
     */
    private List<TimetableItem> items;
    private Context                context;
    private final LayoutInflater inflater;

    public TimetableAdapter(Context pContext, int pTextViewResId, List<TimetableItem> pItems){
        super(pContext, pTextViewResId, pItems);
        this.items = pItems;
        this.context = pContext;
        // The inflater is fetched once here and reused for every new row.
        this.inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List<TimetableItem> pItems)
    {
        this.items = pItems;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent)
    {
         View v = pConvertView;
         ViewHolder holder;
        
        // A new row is inflated and its four child views are cached in a ViewHolder. A recycled
        // row reuses the holder stored in its tag.
        if (v == null) {
        	v = inflater.inflate(LayoutIds.publictransportlinestops_display, null);        	
        	LinearLayout layout = (LinearLayout) v.findViewById(IdResources.publictransportlinestops_display_ll_global);
        	TextView text = (TextView) v.findViewById(IdResources.publictransportlinestops_display_tv_text);
        	TextView hour = (TextView) v.findViewById(IdResources.publictransportlinestops_display_tv_hour);
        	LinearLayout lineswrap = (LinearLayout) v.findViewById(IdResources.publictansportlinestops_display_ll_lines_wrap); 
        	 
        	holder = new ViewHolder();
        	holder.layout = layout;
        	holder.text = text;
        	holder.hour = hour;
        	holder.linesWrap = lineswrap;
         
            v.setTag(holder);
        } 
        else {
        	holder = (ViewHolder)v.getTag();
        }
        
        // Positions beyond the current items list leave the view as it is. This can happen after
        // setItems sets a shorter list.
        if (items.size() != 0 && pPosition < items.size())
        {
        	TimetableItem item = items.get(pPosition);
        	holder.text.setText(item.getName());
        	// The color comes from the DepartureTime's type through TimeType.getLabelRes; for
        	// example REAL_TIME uses text_hour_real.
        	holder.hour.setTextColor(TimetableAdapter.this.context.getResources().getColor(item.getTime().getType().getLabelRes()));
        	long minutesLeft = item.getTime().getMinutesLeft();
        	// minutesLeft is -1 for a missing or passed time and 0 when departure is under a
        	// minute away. Both show "--", while a value of 7 shows as 7'.
        	if (minutesLeft <= 0)
        	{
        		holder.hour.setText("--");
        	}
        	else
        	{
        		holder.hour.setText(""+minutesLeft+"'");
        	}
        	// Ajout des lignes serie si disponibles !
			holder.linesWrap.removeAllViews();
			// The wrap was emptied just above because a recycled row still holds the boxes of the
			// item it showed before. Boxes are collected here and attached only after all groups
			// are built.
			List<LineSensLayout> vLineLayoutList = new ArrayList<LineSensLayout>();
			
			// Params pour les boxs de layout LineSensLayout
			LinearLayout.LayoutParams vLineSensLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			vLineSensLayoutParams.setMargins(10, 10, 10, 10);
			
			// Parms pour les layout padding contenant les logo/Text
			LinearLayout.LayoutParams vLineSensEntryLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			vLineSensEntryLayoutParams.setMargins(10, 0, 10, 0);
			
			LinearLayout.LayoutParams vLineSensEntryLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each inner list becomes one LineSensLayout box. Entries with a null LineSens, line
			// or transport mode are skipped without adding anything.
			for (ArrayList<LineSens> listLineSens : item.getLines())
			{
				LoggerFactory.createNullLogger().log("TR__ listLineSens"+listLineSens);
				LineSensLayout vLineLayout = new LineSensLayout(context, null);
				vLineLayout.setLayoutParams(vLineSensLayoutParams);
				vLineLayout.removeAllViews();
				for (int i = 0; i < listLineSens.size(); i++)
				{
					LineSens vLinesens = listLineSens.get(i);
					//On vérifie que l'objet réseau n'est pas null pour afficher son logo
					if(vLinesens == null || vLinesens.getLine() == null || vLinesens.getLine().getTransportMode() == null) continue;
					
					TextView vLineInfo = new TextView(context);
					vLineInfo.setLayoutParams(vLineSensEntryLayoutParams);
					vLineInfo.setTextColor(TransportTools.getNetworkTextColor(vLinesens.getLine()));
						
					
				    // This resolver label feeds the text binding and the FLEXICOV check further
				    // down.
				    String modeLabel = new IconResolverProvider(context).createIconResolver().transportIconName(vLinesens.getLine());
				    
					final String vModeCode = TransportTools.toModeCode(vLinesens.getLine().getTransportMode().getName());
					TransportViews.bindModeLabel(vLinesens.getLine(), vLineInfo, vModeCode, modeLabel, 1, vLineSensEntryLayoutParams, Gravity.CENTER);
					
					
					ImageView icon = new ImageView(context);
					final int iconResource;

					icon.setLayoutParams(vLineSensEntryLayoutParams2);
					final String lineCode = TransportTools.toModeCode(vLinesens.getLine().getTransportMode().getName());
					// A result of 0 or below means no icon. The entry then keeps its text, but no
					// icon is added and the label gets no fixed height.
					iconResource = TransportIconUtils.getModeDrawableResolved(context, lineCode, true, vLinesens.getLine(), true);
					if(iconResource > 0)
					{
						icon.setImageResource(iconResource);
						// Only the entry at index 0 puts a mode icon into the box; later entries
						// add only their text.
						if(i==0) TransportViews.addIconView(context, vLineLayout, iconResource, icon, vLinesens.getLine().getTransportMode().getName());
						// The 22 dp height is converted to pixels for the current screen density
						// before styling the label.
						final int h_px=TransportTools.dpToPx(context, 22);
						TransportViews.styleLabel(vLineInfo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, h_px));			
						
						// For a FLEXICOV label, the loop stops at index 1 (when that entry has an
						// icon) before its text is added, so the box shows only the first entry's
						// text.
						if(modeLabel.compareTo("FLEXICOV")==0 && i==1) break;
					}
					vLineLayout.addView(vLineInfo);	
				}
				vLineLayoutList.add(vLineLayout);
			}
			// Each box is added to the wrap in group order, so boxes appear in the same order as
			// item.getLines().
			for (LineSensLayout vLineSensLayout : vLineLayoutList)
			{
				holder.linesWrap.addView(vLineSensLayout);			
			}
        }
        return v;
    }

}
