/*
 * Builds the view used as a user's map marker icon: a circle showing initials taken from the
 * user's name, or from the email when the name is empty, with the photo URL passed along. When a
 * photo link is given, it also inflates a second view and loads the photo into it with Picasso.
 * When that load succeeds, the static listener receives the second view and the email.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class MarkerImageHelper {

    /**
     * Static, so one listener is shared by every instance, and the Picasso callback reads it when
     * the load finishes, not when the load starts.
     */
    public static OnMarkerImageLoaded onMarkerImageLoaded;

    /**
     * Creating any helper resets the shared listener to null, dropping a listener set through an
     * earlier instance.
     */
    public MarkerImageHelper(){
        onMarkerImageLoaded = null;
    }



    public void setOnMarkerImageLoaded(OnMarkerImageLoaded onMarkerImageLoaded) {
        MarkerImageHelper.onMarkerImageLoaded = onMarkerImageLoaded;
    }

    /**
     * Returns the initials marker at once, or null when the email is null or empty. The photo view
     * is delivered only later, through the listener.
     */
    public View returnSelectedView(Context context, String photoLink, String userName, final String userEmail){


        final View markePiccaso;
        //if photo link is set, load the photo into a separate marker view
        if(photoLink != null && !photoLink.equals("")){
            //inflate layout for marker
            markePiccaso = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_custom_marker_image, null);
            //set image in ImageView
            CircleImageView circleImageimage = markePiccaso.findViewById(R.id.profile_image);
            // Picasso loads asynchronously, so onSuccess runs after this method has returned, and
            // only if a listener is set by then.
            Picasso.with(context).load(photoLink).into(circleImageimage ,new Callback() {
                @Override
                public void onSuccess() {

                    if(onMarkerImageLoaded != null){
                        onMarkerImageLoaded.onMarkerImageLoaded(markePiccaso,userEmail);
                    }

                }

                @Override
                public void onError() {

                }
            });

        }

        //inflate custom marker layout
        View marker = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_custom_marker, null);

        //get image from layout, edit its data
        NameInitialsCircleImageView markerImage = marker.findViewById(R.id.nic_marker_icon);

        //if email is provided:
        if(userEmail != null && !userEmail.equals("")){


            // The initials come from the name when it is non-empty, otherwise from the email.
            String userIconName;
            if(userName != null) {
                if(!userName.equals("")){
                    userIconName = userName;
                }else {
                    userIconName = userEmail;
                }

            }else {
                userIconName = userEmail;

            }

            NameInitialsCircleImageView.ImageInfo imageInfo = new NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(userIconName))
                    .setInvalidateImageCache(false)
                    .setImageUrl(photoLink)
                    .build();
            markerImage.setImageInfo(imageInfo);
            //return view
            return marker;
        }else {
            return  null;
        }




    }

    /**
     * Callback receiving the photo marker view and the email it belongs to.
     */
    public interface OnMarkerImageLoaded{
        void onMarkerImageLoaded(View view, String markerEmail);
    }

}
