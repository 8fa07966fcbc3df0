package org.velmevio.idiscipleapp.controllers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.velmevio.idiscipleapp.models.DonationHistory;

public class DonationCalculator {

    private float _total;

    private float _totalSinceDate;

    /**
     * default ctor
     */
    public DonationCalculator() {
        super();
    }

    /**
     * <p>Calculates the total and the total of donations made on or after the day of {@code beginDate}.
     * Both totals are zero if {@code data} or {@code beginDate} is <b>null</b>.</p>
     * @param data The collection of donations.
     * @param beginDate The date defines the beginning of the time frame.
     */
    public final void calculateTotals(final List<DonationHistory> data, final Date beginDate) {

        // Totals are reset first, so a null argument leaves both at zero rather than at the
        // previous call's values.
        _total = 0.0f;
        _totalSinceDate = 0.0f;

        if (data == null || beginDate == null) {
            return;
        }

        final Calendar cBegin = Calendar.getInstance();
        cBegin.setTime(beginDate);

        final Calendar cEnd = Calendar.getInstance();
        // Takes midnight at the start of the begin day, then steps back one second so that after()
        // includes donations made at midnight. Example: a begin time of 15:30 gives a cutoff of
        // 23:59:59 on the previous day.
        cEnd.set(cBegin.get(Calendar.YEAR), cBegin.get(Calendar.MONTH), cBegin.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        cEnd.add(Calendar.SECOND, -1);

        final Date date = cEnd.getTime();

        for(final DonationHistory item : data) {
            _total += item.getDonationAmount();

            // A donation with a null date throws NullPointerException here.
            if (item.getDonationDateTime().after(date)) {
                _totalSinceDate += item.getDonationAmount();
            }
        }

        return;
    }

    /**
     * getTotal
     * @return the {@link #_total}
     */
    public final float getTotal() {
        return _total;
    }

    /**
     * getTotalYearToDate
     * @return the {@link #_totalSinceDate} since midnight of the begin date passed to
     *         {@link #calculateTotals(List, Date)}
     */
    public final float getTotalYearToDate() {
        return _totalSinceDate;
    }
}
