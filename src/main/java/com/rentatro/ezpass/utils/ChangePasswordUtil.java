/*
 * Holds five pairs of icons, a bullet and a check, one pair per password rule, and one method that
 * re-evaluates every rule against the current text. Each call sets every pair from scratch, so it
 * can run on each keystroke without keeping state between calls. After a call, bullet N and check
 * N always show opposite visibility.
 */
package com.rentatro.ezpass.utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.regex.Pattern;

// Validates a password live and toggles the check/bullet icon for each rule
public class ChangePasswordUtil {

     private AppCompatImageView tvBulletPass1;

     private AppCompatImageView tvBulletPass2;

     private AppCompatImageView tvBulletPass3;

     private AppCompatImageView tvBulletPass4;

     private AppCompatImageView tvBulletPass5;

     private AppCompatImageView ivPassCheck1;

     private AppCompatImageView ivPassCheck2;

     private AppCompatImageView ivPassCheck3;

     private AppCompatImageView ivPassCheck4;

     private AppCompatImageView ivPassCheck5;

    /**
     * Each pattern uses a lookahead, so it matches when at least one such character appears
     * anywhere. The trailing .+ makes an empty password fail all four.
     */
    private Pattern patternUpperCaseLetter = Pattern.compile("^(?=.*[A-Z]).+$");
    private Pattern patternLowerCaseLetter = Pattern.compile("^(?=.*[a-z]).+$");
    /**
     * The hyphen sits last in the class, so it is literal. Characters outside this set, such as &
     * or ?, do not satisfy the rule.
     */
    private Pattern patternSpecialCharRegex = Pattern.compile("^(?=.*[!@#$%*()_+=~;,.-]).+$");
    private Pattern patternNumber = Pattern.compile("^(?=.*[0-9]).+$");

    /**
     * Pair index N links bullet N with check N: 1 is length, 2 uppercase, 3 lowercase, 4 digit, 5
     * special character.
     */
    public ChangePasswordUtil(AppCompatImageView tvBulletPass1, AppCompatImageView tvBulletPass2, AppCompatImageView tvBulletPass3, AppCompatImageView tvBulletPass4, AppCompatImageView tvBulletPass5, AppCompatImageView ivPassCheck1, AppCompatImageView ivPassCheck2, AppCompatImageView ivPassCheck3, AppCompatImageView ivPassCheck4, AppCompatImageView ivPassCheck5) {
        this.tvBulletPass1 = tvBulletPass1;
        this.tvBulletPass2 = tvBulletPass2;
        this.tvBulletPass3 = tvBulletPass3;
        this.tvBulletPass4 = tvBulletPass4;
        this.tvBulletPass5 = tvBulletPass5;
        this.ivPassCheck1 = ivPassCheck1;
        this.ivPassCheck2 = ivPassCheck2;
        this.ivPassCheck3 = ivPassCheck3;
        this.ivPassCheck4 = ivPassCheck4;
        this.ivPassCheck5 = ivPassCheck5;
    }


    /**
     * password must be non-null. This method pairs the digit rule with slot 4 and the
     * special-character rule with slot 5, which is not the order of the pattern fields.
     */
    public void checkPassword(String password) {

        // Length bounds are inclusive: 8 and 64 characters pass, 7 and 65 fail.
        if (password.length() >= 8 && password.length() <= 64) {
            ivPassCheck1.setVisibility(View.VISIBLE);
            tvBulletPass1.setVisibility(View.GONE);
        } else {
            ivPassCheck1.setVisibility(View.GONE);
            tvBulletPass1.setVisibility(View.VISIBLE);
        }


        if (patternUpperCaseLetter.matcher(password).matches()) {
            ivPassCheck2.setVisibility(View.VISIBLE);
            tvBulletPass2.setVisibility(View.GONE);
        } else {
            ivPassCheck2.setVisibility(View.GONE);
            tvBulletPass2.setVisibility(View.VISIBLE);
        }

        if (patternLowerCaseLetter.matcher(password).matches()) {
            ivPassCheck3.setVisibility(View.VISIBLE);
            tvBulletPass3.setVisibility(View.GONE);
        } else {
            ivPassCheck3.setVisibility(View.GONE);
            tvBulletPass3.setVisibility(View.VISIBLE);
        }

        if (patternNumber.matcher(password).matches()) {
            ivPassCheck4.setVisibility(View.VISIBLE);
            tvBulletPass4.setVisibility(View.GONE);
        } else {
            ivPassCheck4.setVisibility(View.GONE);
            tvBulletPass4.setVisibility(View.VISIBLE);
        }

        if (patternSpecialCharRegex.matcher(password).matches()) {
            ivPassCheck5.setVisibility(View.VISIBLE);
            tvBulletPass5.setVisibility(View.GONE);
        } else {
            ivPassCheck5.setVisibility(View.GONE);
            tvBulletPass5.setVisibility(View.VISIBLE);
        }
    }
}
