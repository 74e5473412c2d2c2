package com.rentatro.ezpass.tags.model;

/** Element type of TransponderViewModel.resultRequestTag; the tag request result carries no fields the screens read. */
public class RequestTagModel {
}
