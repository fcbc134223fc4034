package com.gallanix.gc2tpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * Settings rows are kept as five parallel lists indexed by position. addItem appends to all five,
 * so they always have the same length.
 */
public final class SettingsAdapter extends BaseAdapter {
    
	Context context;
	
	private LayoutInflater inflater;

    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> descriptions = new ArrayList<String>();
	private ArrayList<Integer> types = new ArrayList<Integer>();
	private ArrayList<Boolean> enabledStates = new ArrayList<Boolean>();
	private ArrayList<Integer> progresses = new ArrayList<Integer>();
	
	int mode = -1;
	
	public SettingsAdapter(Context context, int mode) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mode = mode;
	}
	
	/**
	 * type picks the row kind: 0 slider, 1 title-only row, 2 first toggle, 3 second toggle.
	 * progress is a slider value from 0 to 100.
	 */
	public final void addItem(final String title, final String description, Integer type, Boolean e, int progress) {
		titles.add(title);
		descriptions.add(description);
		types.add(type);
		enabledStates.add(e);
		progresses.add(progress);
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return titles.size();
	}

	@Override
    public final Object getItem(int position) {
        // A row's identity is its title alone.
        return titles.get(position);
    }

	@Override
    public final long getItemId(int position) {
        // Ids equal positions. Rows are only ever appended, so an id never moves to another row.
        return position;
    }
	
	final class SliderHolder {
		TextView title;
		TextView description;
		SeekBar seekBar;
	}
	
	final class TextHolder {
		TextView title;
	}
	
	final class ToggleHolder {
		TextView title;
		TextView description;
		ToggleButton toggle;
	}
	
	final class Toggle2Holder {
		TextView title;
		TextView description;
		ToggleButton toggle;
	}

	@Override
	public final int getItemViewType(int position) {
		// Any type outside 0-3 is drawn as a slider (type 0).
		if (types.get(position) == 0) {
			return 0;			
		} else if (types.get(position) == 1) {
			return 1;
		} else if (types.get(position) == 2) {
			return 2;
		} else if (types.get(position) == 3) {
			return 3;
		}
		return 0;
	}
	
	@Override
    public final int getViewTypeCount() {
	    // Must be greater than the largest value getItemViewType returns (3). The list rejects
	    // view types outside 0 to count-1.
	    return 4;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) 
	{
		
		// All four holders are final so the listeners below can capture them. Only the holder
		// matching the row type gets filled in.
		final SliderHolder holder;
		final TextHolder holder2;
		final ToggleHolder holder3;
		final Toggle2Holder holder4;
		int type = getItemViewType(position);
		
		if (convertView == null) 
		{			
			holder = new SliderHolder();
			holder2 = new TextHolder();
			holder3 = new ToggleHolder();
			holder4 = new Toggle2Holder();

			switch (type) 
			{			
			case 0:
				convertView = inflater.inflate(R.layout.slider, null);			
				holder.title = convertView.findViewById(R.id.switch1);
				holder.description = convertView.findViewById(R.id.des);
				holder.seekBar = convertView.findViewById(R.id.seekBar12);
				// With a range of 0-100, progress/100 gives the 0.0-1.0 value saved below.
				holder.seekBar.setMax(100);
				
				holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public final void onStopTrackingTouch(SeekBar seekbar) {
						notifyDataSetChanged();
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
						// For example, progress 45 is saved as 0.45f. Mode 16 writes sense1 and
						// mode 17 writes sense2. Any other mode writes nothing, though commit
						// still runs.
						float value = (float) progresses.get(position) / 100;
						if (mode == 16) {
							editor.putFloat("sense1", value);
						} else if (mode == 17) {
							editor.putFloat("sense2", value);
						}
						editor.commit();
					}
					@Override
					public final void onStartTrackingTouch(SeekBar seekbar) {

					}
					@Override
					public final void onProgressChanged(SeekBar seekbar, int pos, boolean arg2) {
						// Minimum of 2: dragging below it snaps back, so the smallest value saved
						// is 0.02. setProgress re-enters this method with pos 2.
						if (pos < 2) {
							holder.seekBar.setProgress(2);
							pos = holder.seekBar.getProgress();
						}
						// Stored in the list so the value survives rebinding and
						// onStopTrackingTouch can read it.
						progresses.set(position, pos);
					}
				});
							
				// Each holder is tagged under its own layout id. The recycled-view branch fetches
				// every kind by key, and keys that were never set return null.
				convertView.setTag(R.layout.slider, holder);
				
			break;
			
			case 1:
				convertView = inflater.inflate(R.layout.listsing2, null);
				holder2.title = convertView.findViewById(R.id.titre);
				convertView.setTag(R.layout.listsing2, holder2);
			break;
			
			case 2:
				convertView = inflater.inflate(R.layout.toggle, null);
				holder3.title = convertView.findViewById(R.id.switch1);
				holder3.description = convertView.findViewById(R.id.des);
				holder3.toggle = convertView.findViewById(R.id.tg1);

				holder3.toggle
                                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                    public final void onCheckedChanged(CompoundButton toggle, boolean isChecked) {
                                        // Saves Relate0 (mode 16) or Relate2 (mode 17). The redraw
                                        // lets a type-3 row below re-read this state and enable or
                                        // disable its toggle.
                                        enabledStates.set(position, isChecked);
                                        notifyDataSetChanged();
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                        if (mode == 16) {
                                            editor.putBoolean("Relate0", isChecked);
                                        } else if (mode == 17) {
                                            editor.putBoolean("Relate2", isChecked);
                                        }
                                        editor.commit();
                                    }
                                });
				convertView.setTag(R.layout.toggle, holder3);			
			break;
			case 3:
                convertView = inflater.inflate(R.layout.toggle2, null);
                holder4.title = convertView.findViewById(R.id.switch1);
                holder4.description = convertView.findViewById(R.id.des);
                holder4.toggle = convertView.findViewById(R.id.tg1);

                holder4.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Saves Relate1 (mode 16) or Relate3 (mode 17). No redraw is requested
                        // here.
                        enabledStates.set(position, isChecked);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        if (mode == 16) {
                            editor.putBoolean("Relate1", isChecked);
                        } else if (mode == 17) {
                            editor.putBoolean("Relate3", isChecked);
                        }
                        editor.commit();
                    }
                });
                convertView.setTag(R.layout.toggle2, holder4);
            break;

            default:
            break;
			}
		}
        
        else {
        	// A recycled view only carries the holder for the layout it was inflated with. The
        	// list hands back views of the same view type, so the holder for this type is present.
        	holder = (SliderHolder) convertView.getTag(R.layout.slider);
        	holder2 = (TextHolder) convertView.getTag(R.layout.listsing2);
        	holder3 = (ToggleHolder) convertView.getTag(R.layout.toggle);
        	holder4 = (Toggle2Holder) convertView.getTag(R.layout.toggle2);
				}
        
        switch (type) 
        {
        case 0:
		holder.title.setText(titles.get(position));
		holder.description.setText(descriptions.get(position));
		int value = progresses.get(position);
		// setProgress calls onProgressChanged when the value differs, which writes back into
		// progresses and applies the minimum of 2.
		holder.seekBar.setProgress(value);
        	break;
        	
        case 1:
        	holder2.title.setText(titles.get(position));
        	break;
        	
        case 2:	
        	
    		holder3.title.setText(titles.get(position));
    		holder3.description.setText(descriptions.get(position));
    		// setChecked fires onCheckedChanged when the state changes, which also rewrites the
    		// list entry and the preference.
    		holder3.toggle.setChecked(enabledStates.get(position));
        	break;
        	
        case 3:
        	
        	holder4.title.setText(titles.get(position));
        	holder4.description.setText(descriptions.get(position));
        	// the second toggle is only usable while the toggle before it is on
        	if (enabledStates.get(position - 1) != true) {
        		holder4.toggle.setEnabled(false);
        	} else {
        		holder4.toggle.setEnabled(true);	
            }
    		holder4.toggle.setChecked(enabledStates.get(position));
        	break;
        	
        }
		return convertView;
	}

}
