package net.p4p.arms.main.workouts.tabs.personal;

import common.rx.notification.utils.NotificationUtils;

/**
 * Stateless shared mapper that hands its input, which must be an f.c.m_2, to
 * NotificationUtils.process.
 */
public final class ObservableResultMapper implements f.c.a0.f_2 {
    public static final ObservableResultMapper INSTANCE = new ObservableResultMapper();

    private ObservableResultMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return NotificationUtils.process((f.c.m_2) obj);
    }
}
