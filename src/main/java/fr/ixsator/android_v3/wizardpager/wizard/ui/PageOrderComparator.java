/*
 * Orders review items by ascending weight. Equal weights compare as 0, so a stable sort keeps
 * their collection order.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import fr.ixsator.android_v3.wizardpager.wizard.pages.ReviewItem;

import java.util.Comparator;

class PageOrderComparator implements Comparator<ReviewItem> {
    PageOrderComparator(ReviewFragment reviewFragment) {
        outer = reviewFragment;
    }

    final ReviewFragment outer;

    /**
     * For weights 3 and 1 this returns 1, so the weight-1 item sorts first.
     */
    public int compareByOrder(ReviewItem h1, ReviewItem h2){
        if(h1.getWeight() > h2.getWeight()){
            return 1;
        }else if(h1.getWeight() < h2.getWeight()){
            return -1;
        }else{
            return 0;
        }
    }

    @Override
    public int compare(ReviewItem lhs, ReviewItem rhs) {
        return compareByOrder(lhs,rhs);
    }
}
