/*
 * Defines the endpoint URLs the app calls as constants, each built by appending a path to
 * Configer.getServer(). All of them are computed once, when the class initializes, so changing
 * Configer.SERVER_TYPE afterwards has no effect on them. Paths are appended exactly as written,
 * with no slash handling: some literals begin with a slash and some do not, and the joined URL
 * keeps whatever separator the literal supplies.
 */
package com.zalvobex.configer;

/**
 * 地址
*/
public class URLConfiger {
	/**
	 * Read once, at class load. If SERVER_TYPE is not 2 at that moment, SERVER is null and string
	 * concatenation makes every URL below begin with the text "null".
	 */
	public static final String SERVER = Configer.getServer();

	/**
	 * 验证Token
	 */
	public static final String getTokenvalue = SERVER + "mobile/account/anno/checkToken";
	
	/**
	 * 上传图片
	 */
	public static final String up_lode = SERVER + "/mobile/file/uploadFiles";
	

	/********************************************  账号相关URL ***********************************************************/
	
	// 登陆
	public static final String doctorLogin=SERVER+"/mobile/account/anno/doctorLogin2";

	// 注册
	public static final String doctorRegister =SERVER+"/mobile/account/anno/doctorRegister2";

	// 获取验证码(也用于忘記密碼)
	public static final String getSMSCode=SERVER+"/mobile/account/anno/getSMSCode";

	// 获取验证码(注册用时)
	public static final String getSMSCode2=SERVER+"/mobile/account/anno/getSMSCode2";

	//完善专业信息
	public static final String addProfessionalAuthenInfo = SERVER + "/mobile/doctor/addProfessInfo";
	
	//完善姓名信息
	public static final String addNameAuthenInfo = SERVER + "/mobile/doctor/addBasicInfo";


	// 修改密码
	public static final String doctormodifypsd=SERVER+"/mobile/account/anno/modifyPassword";

	// 获取信息
	public static final String getInformation = SERVER+"/mobile/doctor/getDoctorInfo";
	// 编辑信息
	public static final String saveInformation = SERVER+"/mobile/doctor/modifyDoctorInfo";

	// 获取常用语
	public static final String getWords = SERVER+"/mobile/words/getList";

	// 获取系统消息、历史消息
	public static final String getSystemMessage = SERVER+"/mobile/message/getList";

	// 意见反馈
	public static final String feedBack = SERVER+"/mobile/feedback/feedback";
	
	//获取关联列表
	public static final String getAssociated=SERVER+"/mobile/patient/getDoctorRelationPatients";
	
	//获取患者信息
		public static final String getPatient = SERVER + "/mobile/patient/getPatinetBasicInfo";
	
	//添加常用语
		public static final String addWords =SERVER + "/mobile/words/addWords";
		
		//患者解除关联
		public static final String releaseRelationship = SERVER + "/mobile/doctor/releaseRelationship";
		
		//置为已读
				public static final String modifyRead = SERVER+"mobile/message/modifyRead";
				//查询训练计划列表
				public static final String findTrainningPanList = SERVER+"/mobile/trainning/findTrainningPanList";
				//医生查看量表list
				public static final String getPatQuestList  = SERVER + "/mobile/questionnaire/getPatQuestList";
				//查询评估列表
				public static final String findEvaluateList = SERVER + "/mobile/evaluate/findEvaluateList";
				
				//医生给患者发送量表
				public static final String sendQuestionnaireToPatient = SERVER + "/mobile/questionnaire/sendQuestionnaireToPatient";
				//为患者添加训练计划
				public static final String addPlan = SERVER + "/mobile/plan/addPlan";
				
			//查询格式化关节名称
			public static final String joint = SERVER + "mobile/joint/anno/getAll";
				//评估记录详情
				public static final String evaluateDetail = SERVER + "/mobile/evaluate/evaluateDetail";

				//医生查看量表详情
				public static final String getRecordByQustToPatId = SERVER + "/mobile/questionnaire/getRecordByQustToPatId";

				/**
				 * Like every constant here, this is plain concatenation onto SERVER, so the exact
				 * URL depends on the server string captured at class load.
				 */
				public static final String getTrainningDetail  = SERVER+"/mobile/trainning/getTrainningDetail";

				/**
				 * This path begins with a slash and is joined as-is to the same captured SERVER
				 * value.
				 */
				public static final String findTrainningRecordList  =SERVER+"/mobile/trainning/findTrainningRecordList";
	/**
	 * 查询患者训练天数为五分的日期
	 */
	public static final String getTrainningDT = SERVER + "/mobile/trainning/getTrainningDT";
	/**
	 * 根据指定日期查询训练结果
	 */
	public static final String findPerOfPlanRecordList = SERVER + "/mobile/trainning/findPerOfPlanRecordList";
	/**
	 * 版本更新
	*/
	public static final String VersionUpdate = SERVER+"/mobile/update/anno/version";




    /**
	 * 获取患者关节
	 */
	public static final String getPatientJoints = SERVER +"/mobile/joint/getPatientJoints";

	//康复流程接口
	public static final String getRehProgressList = SERVER + "/mobile/rehprogress/getRehProgressList";

	//删除系统消息
	public static final String deleteMsg = SERVER + "/mobile/message/deleteMsg";
}
