/*
 * Row types for one mixed list: the abstract base has no fields or methods, so a row's kind is
 * told only by which of its four static subclasses it is. A header carries two titles and sub
 * text, a section header one title, a list item one VehiclePlanModel and a link text one string,
 * so a single list can hold all four kinds in any order.
 */
package com.rentatro.ezpass.vehicle.model;

public abstract class LaneVehiclesItem {
    public static class SectionHeader extends LaneVehiclesItem {
        public String title;
        public SectionHeader(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ListItem extends LaneVehiclesItem {
        public ListItem(VehiclePlanModel model) {
            this.model = model;
        }

        VehiclePlanModel model;

        public VehiclePlanModel getModel() {
            return model;
        }
    }

    public static class Header extends LaneVehiclesItem {
        /**
         * Arguments arrive as title, subText, title2, so the second argument becomes the sub text,
         * not the second title; callers must pass them in that order.
         */
        public Header(String title, String subText,String title2) {
            this.title = title;
            this.title2 = title2;
            this.subText = subText;
        }

        private String title;
        private String title2;

        private String subText;

        public String getSubText() {
            return subText;
        }

        public String getTitle() {
            return title;
        }
        public String getTitle2() {
            return title2;
        }

    }

    public static class LinkText extends LaneVehiclesItem {
        public LinkText(String link) {
            this.link = link;
        }

        public String link;

        public String getLink() {
            return link;
        }

    }
}
