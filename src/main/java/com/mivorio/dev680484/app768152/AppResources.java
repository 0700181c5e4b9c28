package com.mivorio.dev680484.app768152;

final class AppResources {
    private AppResources() {
    }

    static final class AttrStyleables {
        /**
         * Indexes: 0 adjustSize, 1 heightFactor, 2 ratioParentId, 3 widthFactor.
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
