package kr.ixtevio.lib.zoneplayer.service.download8.data;

/**
 * Codes 1 to 9 are request-level refusals, and codes from 1001 up are transfer or certificate
 * errors. The FATAL_ entries are grouped with these by number. Codes from 9001 up are system
 * pauses. Any unrecognised code maps to NONE.
 */
public enum DownloadReason {

    NONE(0),
    ERROR(1),                                   //! 일반에러
    NO_BIND(2),                                 //! 바인드 없음
    NOT_FOUND_DOWNLOAD_ITEM(3),                 //! 다운로드할 항목을 찾을 수 없음
    NOT_FOUND_DOWNLOAD_WORKER(4),               //! 다운로드 작업을 찾을 수 없음
    ALREADY_DOWNLOADING(5),                     //! 이미 다운 받고 있는 중
    ALREADY_SUCCESS(6),                         //! 이미 다운로드 완료됨
    LIMIT_MAX_WORKER(7),                        //! 최대 다운로드 동시수량이 초과 됨
    EXIST_RETRY_QUEUE(8),                       //! 재시도 대기열에 존재함.
    CAN_NOT_DOWNLOAD(9),                        //! 다운로드 불가능

    ERROR_CERTIFICATE(1001),                    //! 인증 에러
    ERROR_DONT_CREATE_FILE_OBJECT(1002),        //! 파일 객체를 생성할 수 없음
    ERROR_DONT_CREATE_FILE(1003),               //! 파일을 생성할 수 없음
    ERROR_VIRTUAL_MEDIA_URL(1004),              //! 가상 미디어 정보 없음
    ERROR_NETWORK_CONNECTION(1005),             //! 네트워크 연결 안됨
    ERROR_NETWORK_SETTING(1006),                //! 네트워크 설정 에러
    ERROR_NOT_ENOUGH_SPACE(1007),               //! 저장소 공간 부족
    ERROR_DIFF_FILE_SIZE(1008),                 //! FileSize 비교 데이터가 있고, 그것과 상이하다.
    ERROR_NOT_FOUND_FILE_SIZE(1009),            //! FileSize 비교 데이터가 없다.
    ERROR_MAX_RETRY_COUNT(1010),                //! 최대 재시도 횟수 초과
    FATAL_SECURITY_EXCEPTION(1011),             //! 다운로드시 스토리지 접근 권한 없음
    FATAL_FAILED_MKDIR(1012),			        //! 저장소 디렉토리 생성에 실패
    FATAL_NO_SAVE_CERTIFICATION(1013),          //! 인증서를 저장하지 못함
    FATAL_NO_RESPONSE_DATA(1014),               //! 응답을 찾을 수 없음
    ERROR_CERTIFICATE_NO_INPUT_DATA(1015),      //! 인증서 데이터 없음
    ERROR_CERTIFICATE_CUSTOMER_ERROR(1016),
    /**
     * These codes line up with the NETWORK, AIRPLANE and SOCKET_TIMEOUT values of SysPauseStatus.
     */
    SYS_PAUSE_NETWORK(9001),                    //! 시스템 요인으로 중지(네트워크)
    SYS_PAUSE_AIRPLANE(9002),                   //! 시스템 요인으로 중지(에어 플레인)
    SYS_PAUSE_TIMEOUT(9003),                    //! 시스템 요인으로 중지(소켓 타임 아웃)
    ;

    private int value;

    DownloadReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DownloadReason fromValue(int value) {
        for (DownloadReason reason : DownloadReason.values()) {
            if (reason.value == value) {
                return reason;
            }
        }
        return NONE;
    }
}
