/*
 * Groups fixed string IDs for statistics reporting; AnalysisReporter writes the step and download
 * IDs into the str1 field of the beans it builds. Fields of an interface are implicitly public
 * static final, so each value is a compile-time constant.
 */
package com.jalnoren.plugin.parentcenter.analysis;

/**
 * 描述：统计ID
 */

public interface AnalysisIds {

    String openAppId = "4d1900fd908b44ec90a5d94aab27ea44";
    String auditedEventId = "8aafbd6258ef42048b45f295409df427";
    String describedEventId = "b26b98bf14a94d10a9920e5e76dd1bd6";

    /**
     * AnalysisReporter pairs audited and described step N, for N from 1 to 4, with status "N" in
     * the record it builds.
     */
    interface StepIds {
        String allGamesEventId = "F85F2390E75C1B6D4F0CDFED82EB24CF";
        String downloadApkId = "a3e447f94904450dbda5afc17f5e09c6";

        String commerceEventId = "F1786F6CBA1FDCE6B6845C97E9BE5AD8";
        String commerceSubEventId = "1BCF516E5EC7DB0F1AD5736B8020634F";

        //buildAuditedAdBeans 使用的步骤ID
        String auditedStep0Id = "5C5221DE415146252C63C8F6F4B9F280";
        String auditedStep1Id = "CD5F7EAA694DDD5067695067E9C890D9";
        String auditedStep2Id = "C74D1139D51F0BDD27A3EDCC11A36529";
        String auditedStep3Id = "A8D5B9855138B4FA329A3596CE14FDB1";
        String auditedStep4Id = "EE15E6B95E5E8B62BD124CE208FFD38E";

        //buildDescribedAdBeans 使用的步骤ID
        String describedStep0Id = "3bc152f714a549b1a41f817f8953fdaa";
        String describedStep1Id = "47bc5f5a68794230b2951bc2becb7da4";
        String describedStep2Id = "ae74ab1a57ff43e78195b5c93089ec61";
        String describedStep3Id = "14064e42231447ea9bb53c75c4d309e4";
        String describedStep4Id = "d216e70441ed4889b127cba5a53abeee";
    }

    /**
     * downloadTaskId is the one str1 value shared by all four download-stage records.
     */
    interface DownloadIds {
        String downloadTaskId = "9A85EDA9244177464CA97538205B7C09";
    }

}
