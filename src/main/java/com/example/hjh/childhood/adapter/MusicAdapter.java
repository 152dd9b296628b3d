/*
 * Lists audio Plugin entries with a name, a radio button and a play/pause icon, and plays the
 * chosen one through a single shared MediaPlayer. Tapping an unselected row's icon calls
 * selectPosition, which records the row and rebinds everything; the rebind of that row, seeing its
 * plugin not yet flagged isselect, flags it, replaces any previous player and starts asynchronous
 * loading of the plugin's path. Later taps on the same icon pause or resume that player. Play
 * state changes are reported through MusicListener.onPlayStateChanged.
 */
package com.example.hjh.childhood.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Plugin;

import java.io.IOException;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter {

    Context context;
    List<Plugin> plugins;
    /**
     * The one player for the whole list; each new selection stops and releases the previous one
     * before creating another, and it is null before the first selection and after a failed load.
     */
    public MediaPlayer mediaPlayer = null;

    /**
     * Row whose radio button is checked and whose track was chosen; -1 means none. It moves
     * together with activePosition, which decides which row draws the playing icon.
     */
    int selectedPosition = -1;
    int activePosition = -1;
    private MusicListener listener;

    public MusicAdapter(Context context, List<Plugin> plugins) {
        this.plugins = plugins;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return plugins.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MusicHolder) holder, position);
    }

    public class MusicHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView controlView;
        RadioButton radioButton;
        TextView nameView;
        boolean playing = false;
        public MusicHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            controlView = (ImageView) itemView.findViewById(R.id.control);
            radioButton = (RadioButton) itemView.findViewById(R.id.button);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setMusicListener(MusicListener listener) {
        this.listener = listener;
    }

    public interface MusicListener {
        void onItemClick(View view, int position);
        void onPlayStateChanged(boolean isplaying, int position);
    }

    public void bindItem(final MusicHolder holder, final int position) {
        holder.playing = false;
        if (selectedPosition == position) {
            // isselect guards against restarting: notifyDataSetChanged rebinds the selected row
            // again, and only the first bind after selectPosition finds the flag false and starts
            // a new track; later binds just keep the radio checked.
            if (plugins.get(position).isselect == false) {
                // Clearing every flag before setting this one keeps at most one plugin flagged.
                clearSelection();
                plugins.get(position).isselect = true;
                holder.radioButton.setChecked(true);
                if (holder.playing == false) {
                    holder.playing = true;
                    if (listener != null) {
                        listener.onPlayStateChanged(true, position);
                    }
                    holder.controlView.setImageResource(R.drawable.bg_music_on);
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start(); // 开始播放
                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            holder.playing = false;
                            holder.controlView.setImageResource(R.drawable.bg_music_off);
                            if (listener != null) {
                                listener.onPlayStateChanged(false, position);
                            }
                        }
                    });

                    try {
                        mediaPlayer.setDataSource(context, Uri.parse(plugins.get(position).path));
                        // prepareAsync returns at once; playback begins only in onPrepared.
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a failed data source the player is released and the selection state
                        // is reset, so the next icon tap takes the selectPosition path rather than
                        // touching a null player.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        plugins.get(position).isselect = false;
                        selectedPosition = -1;
                        activePosition = -1;
                        holder.playing = false;
                        holder.radioButton.setChecked(false);
                        if (listener != null) {
                            listener.onPlayStateChanged(false, position);
                        }
                    }
                }
            } else {
                holder.radioButton.setChecked(true);
            }
        } else {
            holder.radioButton.setChecked(false);
        }
        // The icon follows activePosition and is set to off for every other row, so recycled
        // holders do not keep a stale playing icon.
        if (activePosition == position) {
            holder.controlView.setImageResource(R.drawable.bg_music_on);
        } else {
            holder.controlView.setImageResource(R.drawable.bg_music_off);
        }
        holder.nameView.setText(plugins.get(position).name);

        holder.controlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a different row's icon only selects it; playback starts from the rebind
                // that follows.
                if (selectedPosition != position) {
                    selectPosition(position);
                } else {
                    //正在播放
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        holder.controlView.setImageResource(R.drawable.bg_music_off);
                        listener.onPlayStateChanged(false, position);
                    } else {
                        mediaPlayer.start();
                        holder.controlView.setImageResource(R.drawable.bg_music_on);
                        listener.onPlayStateChanged(true, position);
                    }
                }
            }
        });
    }

    public void clearSelection() {
        for (Plugin plugin : plugins) {
            plugin.isselect = false;
        }
    }

    public void selectPosition(int position) {
        // Both indices move together, and notifyDataSetChanged rebinds every visible row so the
        // old row's radio and icon are cleared and the new row starts playback in bindItem.
        selectedPosition = position;
        activePosition = position;
        notifyDataSetChanged();
    }

    public MusicHolder createHolder(ViewGroup viewGroup, int viewType){
        return new MusicHolder(LayoutInflater.from(context).inflate(R.layout.item_music, viewGroup, false));
    }
}
